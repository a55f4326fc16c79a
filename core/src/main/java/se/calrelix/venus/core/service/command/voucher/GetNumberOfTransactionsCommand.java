/*
 * Counts rows, not vouchers: a voucher booking twice on the account adds two, where
 * GetNumberOfVouchersCommand adds one.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * How many rows of the current vouchers of the financial year book on the account.
 */
public class GetNumberOfTransactionsCommand extends AbstractServiceCommand<Integer> {

	private final String accountNumber;
	private final Long financialYearId;

	public GetNumberOfTransactionsCommand(String accountNumber, Long financialYearId) {
		this.accountNumber = accountNumber;
		this.financialYearId = financialYearId;
	}

	@Override
	public Integer execute() {
		int result = 0;
		// The subcommand narrows the year to vouchers touching the account. No date order is asked
		// for, since only the count matters.
		for (Voucher voucher : executeSubcommand(new FindVouchersByAccountNumberAndFinancialYearIdCommand(accountNumber, financialYearId, false))) {
			for (TransactionRecord record : voucher.getTransactionRecords()) {
				// Rows without an account are skipped. accountNumber must be non-null here, as it
				// is the receiver of equals.
				if (record.getAccount() != null && accountNumber.equals(record.getAccount().getNumber())) {
					result++;
				}
			}
		}
		return result;
	}
}
