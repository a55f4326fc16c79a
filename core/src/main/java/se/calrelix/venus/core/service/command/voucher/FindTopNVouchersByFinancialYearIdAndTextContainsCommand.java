/*
 * Supplies a voucher-text test to AbstractFindTopNVouchersCommand, which walks the year's current
 * vouchers and stops at the result limit.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Voucher;

/**
 * Vouchers whose text holds the search text.
 */
public class FindTopNVouchersByFinancialYearIdAndTextContainsCommand extends AbstractFindTopNVouchersCommand {

	private final String contains;

	public FindTopNVouchersByFinancialYearIdAndTextContainsCommand(Integer numberOfResults, Long financialYearId, String contains) {
		super(numberOfResults, financialYearId);
		this.contains = contains;
	}

	@Override
	protected boolean matches(Voucher voucher) {
		// A voucher with null text, or a null search, never matches, since contains returns false
		// for either.
		return contains(voucher.getText(), contains);
	}
}
