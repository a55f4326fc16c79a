/*
 * Finds the stored account, then scans every voucher of the year its plan belongs to, and reports
 * the account removable only when no transaction record points at it.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * An account may be removed while no voucher of its year, history included, books on it.
 */
public class IsAccountRemovableCommand extends AbstractServiceCommand<Boolean> {

	private final Account account;

	public IsAccountRemovableCommand(Account account) {
		this.account = account;
	}

	@Override
	public Boolean execute() {
		// An account without an id, or one that is not found, counts as not removable.
		Account stored = account.getId() != null ? getDaoFactory().getAccountDao().findByPrimaryKey(account.getId()) : null;
		if (stored == null) {
			return false;
		}
		// Without a plan or a year nothing is scanned and the account is removable.
		FinancialYear year = stored.getAccountingPlan() != null ? stored.getAccountingPlan().getFinancialYear() : null;
		if (year != null) {
			// Substituted vouchers are not filtered out here, unlike in
			// BalanceCalculator.getCurrentVouchers.
			for (Voucher voucher : getDaoFactory().getVoucherDao().findByFinancialYearId(year.getId())) {
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					if (record.getAccount() != null && stored.getId().equals(record.getAccount().getId())) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
