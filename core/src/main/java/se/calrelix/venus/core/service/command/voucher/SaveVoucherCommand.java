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
 * The voucher given is the instance persisted, so its id is set afterwards.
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
		voucher.setVoucherNumberSeries(series);
		voucher.validate();

		List<TransactionRecord> records = new ArrayList<TransactionRecord>();
		for (TransactionRecord record : voucher.getTransactionRecords()) {
			TransactionRecord row = new TransactionRecord();
			row.setAccount(getAccount(record.getAccount(), series.getFinancialYear()));
			row.setAmount(record.getAmount());
			row.setText(record.getText());
			records.add(row);
		}
		voucher.setTransactionRecords(records);

		voucher.setId(null);
		voucher.setNewerVoucher(null);
		if (older != null) {
			voucher.setNumber(older.getNumber());
			voucher.setSubstitutedVoucher(older);
			voucher.setCreated(new Date());
			older.setNewerVoucher(voucher);
		} else {
			Integer highest = getDaoFactory().getVoucherDao().findHighestNumberBySeriesId(series.getId());
			voucher.setNumber(highest != null ? highest + 1 : 1);
			voucher.setSubstitutedVoucher(null);
			if (voucher.getCreated() == null) {
				voucher.setCreated(new Date());
			}
		}
		getDaoFactory().getVoucherDao().save(voucher);
		return voucher.getId();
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
