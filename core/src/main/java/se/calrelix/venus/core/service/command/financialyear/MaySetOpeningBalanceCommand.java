package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A closed financial year sets the opening balances of the year after it, when there is one.
 */
public class MaySetOpeningBalanceCommand extends AbstractServiceCommand<Boolean> {

	private final Long financialYearId;

	public MaySetOpeningBalanceCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public Boolean execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		return year != null && FinancialYear.Status.CLOSED.equals(year.getStatus())
				&& executeSubcommand(new GetNextFinancialYearCommand(year)) != null;
	}
}
