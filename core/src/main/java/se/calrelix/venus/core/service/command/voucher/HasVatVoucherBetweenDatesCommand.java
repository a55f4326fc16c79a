/*
 * Scans the current vouchers that BalanceCalculator returns for the date range and stops at the
 * first one that books on the VAT settlement account.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.Date;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * True when a current voucher dated within the dates settles VAT, i.e. books on the VAT settlement
 * account 2650.
 */
public class HasVatVoucherBetweenDatesCommand extends AbstractServiceCommand<Boolean> {

	public static final String VAT_SETTLEMENT_ACCOUNT = "2650";

	private final Date startDate;
	private final Date endDate;

	public HasVatVoucherBetweenDatesCommand(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public Boolean execute() {
		// The probe account is built from the number alone, with no name, and is never saved.
		Account settlementAccount = new Account(VAT_SETTLEMENT_ACCOUNT, null);
		for (Voucher voucher : BalanceCalculator.getCurrentVouchers(getDaoFactory(), startDate, endDate)) {
			if (voucher.hasAccount(settlementAccount)) {
				return true;
			}
		}
		// No current voucher in the range, or none on the account, gives false.
		return false;
	}
}
