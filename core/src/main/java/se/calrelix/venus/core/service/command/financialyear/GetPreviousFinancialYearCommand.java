package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The latest financial year that ends before the given one starts, or null for the first year.
 */
public class GetPreviousFinancialYearCommand extends AbstractServiceCommand<FinancialYear> {

	private final FinancialYear financialYear;

	public GetPreviousFinancialYearCommand(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public FinancialYear execute() {
		FinancialYear result = null;
		for (FinancialYear year : executeSubcommand(new FindAllFinancialYearsCommand())) {
			if (year.getStopDate().before(financialYear.getStartDate())) {
				result = year;
			}
		}
		return result;
	}
}
