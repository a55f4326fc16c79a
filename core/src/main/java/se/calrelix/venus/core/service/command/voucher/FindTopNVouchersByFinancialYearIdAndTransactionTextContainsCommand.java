/*
 * Matches a voucher when any one of its rows has text fitting the search pattern, using the shared
 * contains test of AbstractFindTopNVouchersCommand.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Vouchers with a row whose text holds the search text.
 */
public class FindTopNVouchersByFinancialYearIdAndTransactionTextContainsCommand extends AbstractFindTopNVouchersCommand {

	private final String contains;

	public FindTopNVouchersByFinancialYearIdAndTransactionTextContainsCommand(Integer numberOfResults, Long financialYearId, String contains) {
		super(numberOfResults, financialYearId);
		this.contains = contains;
	}

	@Override
	protected boolean matches(Voucher voucher) {
		for (TransactionRecord record : voucher.getTransactionRecords()) {
			// The first matching row decides. Rows with null text never match, so a voucher with
			// no rows, or none with text, is left out.
			if (contains(record.getText(), contains)) {
				return true;
			}
		}
		return false;
	}
}
