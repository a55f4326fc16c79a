/*
 * Counts the year's current vouchers that have at least one row on the account, as the size of
 * FindVouchersByAccountNumberAndFinancialYearIdCommand's list.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * How many current vouchers of the financial year book on the account.
 */
public class GetNumberOfVouchersCommand extends AbstractServiceCommand<Integer> {

	private final String accountNumber;
	private final Long financialYearId;

	public GetNumberOfVouchersCommand(String accountNumber, Long financialYearId) {
		this.accountNumber = accountNumber;
		this.financialYearId = financialYearId;
	}

	@Override
	public Integer execute() {
		// Order cannot change a size, so date sorting is turned off.
		return executeSubcommand(new FindVouchersByAccountNumberAndFinancialYearIdCommand(accountNumber, financialYearId, false)).size();
	}
}
