/*
 * Supplies an amount test to AbstractFindTopNVouchersCommand: a voucher matches when any of its
 * rows has the searched amount.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Vouchers with a row of the amount, debit or credit.
 */
public class FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand extends AbstractFindTopNVouchersCommand {

	private final Double amount;

	public FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand(Integer numberOfResults, Long financialYearId, Double amount) {
		super(numberOfResults, financialYearId);
		this.amount = amount;
	}

	@Override
	protected boolean matches(Voucher voucher) {
		for (TransactionRecord record : voucher.getTransactionRecords()) {
			// Signs are dropped on both sides, and a gap under 0.005 counts as equal. Searching
			// 100 matches rows of 100, -100 and 99.996 (gap 0.004), but not 100.01 (gap 0.01). A
			// null amount matches no voucher.
			if (amount != null && Math.abs(Math.abs(record.getAmount()) - Math.abs(amount)) < 0.005) {
				return true;
			}
		}
		return false;
	}
}
