package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * Replaces the stored financial year that has the same dates, with everything in it, by the given
 * one, saved as an imported year.
 */
public class ReplaceFinancialYearCommand extends AbstractServiceCommand<Long> {

	private final FinancialYear financialYear;

	public ReplaceFinancialYearCommand(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public Long execute() {
		for (FinancialYear year : getDaoFactory().getFinancialYearDao().findAll()) {
			if (BalanceCalculator.truncate(year.getStartDate()).equals(BalanceCalculator.truncate(financialYear.getStartDate()))
					&& BalanceCalculator.truncate(year.getStopDate()).equals(BalanceCalculator.truncate(financialYear.getStopDate()))) {
				executeSubcommand(new DeleteFinancialYearCommand(year.getId()));
			}
		}
		financialYear.setId(null);
		return executeSubcommand(new SaveImportedFinancialYearCommand(financialYear));
	}
}
