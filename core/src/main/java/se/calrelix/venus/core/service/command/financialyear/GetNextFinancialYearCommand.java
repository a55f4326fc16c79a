package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The earliest financial year that starts after the given one ends, or null for the last year.
 */
public class GetNextFinancialYearCommand extends AbstractServiceCommand<FinancialYear> {

	private final FinancialYear financialYear;

	public GetNextFinancialYearCommand(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public FinancialYear execute() {
		for (FinancialYear year : executeSubcommand(new FindAllFinancialYearsCommand())) {
			if (year.getStartDate().after(financialYear.getStopDate())) {
				return year;
			}
		}
		return null;
	}
}
