/*
 * Decides whether a financial year is the first by asking GetPreviousFinancialYearCommand for a
 * year that ends before it starts.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * True when no financial year comes before the given one.
 */
public class IsFirstFinancialYearCommand extends AbstractServiceCommand<Boolean> {

	private final Long financialYearId;

	public IsFirstFinancialYearCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public Boolean execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		// An unknown id yields false, since a missing year is not counted as first.
		return year != null && executeSubcommand(new GetPreviousFinancialYearCommand(year)) == null;
	}
}
