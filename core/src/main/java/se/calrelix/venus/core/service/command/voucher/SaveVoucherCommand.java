package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.StandardAccountNames;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Saves a voucher after validating it. A new voucher gets the next number of its series. A stored
 * voucher is never changed: the edited voucher is stored as a new version with the same series and
 * number that substitutes the older one, which is kept as history. The rows are booked on the
 * accounts of the year's plan with the same numbers; a number the plan lacks is added to it.
 * A new voucher given is the instance persisted, so its id is set afterwards.
 */
public class SaveVoucherCommand extends AbstractServiceCommand<Long> {

	private final Voucher voucher;

	public SaveVoucherCommand(Voucher voucher) {
		this.voucher = voucher;
	}

	@Override
	public Long execute() {
		if (voucher.getVoucherNumberSeries() == null || voucher.getVoucherNumberSeries().getId() == null) {
			throw new ServiceException("Verifikationen saknar verifikationsnummerserie", null);
		}
		Voucher older = voucher.getId() != null ? getDaoFactory().getVoucherDao().findByPrimaryKey(voucher.getId()) : null;
		if (older != null && older.isSubstituted()) {
			throw new ServiceException("Verifikationen " + older.getName() + " har redan ersatts av en nyare version", null);
		}
		VoucherNumberSeries series = older != null ? older.getVoucherNumberSeries()
				: getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(voucher.getVoucherNumberSeries().getId());
		if (series == null) {
			throw new ServiceException("Verifikationsnummerserien finns inte", null);
		}
		// The new version of an edited voucher is a copy, so the stored rows stay with the old one
		Voucher target = older != null ? voucher.copy(true) : voucher;
		target.setVoucherNumberSeries(series);
		target.validate();

		List<TransactionRecord> records = new ArrayList<TransactionRecord>();
		for (TransactionRecord record : target.getTransactionRecords()) {
			TransactionRecord row = new TransactionRecord();
			row.setAccount(getAccount(record.getAccount(), series.getFinancialYear()));
			row.setAmount(record.getAmount());
			row.setText(record.getText());
			records.add(row);
		}
		target.setTransactionRecords(records);

		target.setId(null);
		target.setNewerVoucher(null);
		if (older != null) {
			target.setNumber(older.getNumber());
			target.setSubstitutedVoucher(older);
			target.setCreated(new Date());
			older.setNewerVoucher(target);
		} else {
			Integer highest = getDaoFactory().getVoucherDao().findHighestNumberBySeriesId(series.getId());
			target.setNumber(highest != null ? highest + 1 : 1);
			target.setSubstitutedVoucher(null);
			if (target.getCreated() == null) {
				target.setCreated(new Date());
			}
		}
		getDaoFactory().getVoucherDao().save(target);
		return target.getId();
	}

	/**
	 * The account of the year's plan that the given account (stored, or holding only a number)
	 * stands for.
	 */
	private Account getAccount(Account account, FinancialYear year) {
		AccountingPlan plan = year.getAccountingPlan();
		if (account.getId() != null) {
			Account stored = getDaoFactory().getAccountDao().findByPrimaryKey(account.getId());
			if (stored != null && stored.getAccountingPlan() != null && stored.getAccountingPlan().getId().equals(plan.getId())) {
				return stored;
			}
		}
		Account result = getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId(account.getNumber(), plan.getId());
		if (result == null) {
			result = new Account(account.getNumber(), account.getName() != null && !account.getName().isEmpty()
					? account.getName() : StandardAccountNames.getName(plan, account.getNumber()));
			result.setAccountingPlan(plan);
			getDaoFactory().getAccountDao().save(result);
		}
		return result;
	}
}
