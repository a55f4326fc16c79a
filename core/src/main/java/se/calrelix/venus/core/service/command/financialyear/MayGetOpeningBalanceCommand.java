package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A financial year may get its opening balances from the year before it, when there is one.
 */
public class MayGetOpeningBalanceCommand extends AbstractServiceCommand<Boolean> {

	private final Long financialYearId;

	public MayGetOpeningBalanceCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public Boolean execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		return year != null && executeSubcommand(new GetPreviousFinancialYearCommand(year)) != null;
	}
}
