package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.StandardAccountNames;

/**
 * Saves an imported financial year as it comes: its plan with the accounts the plan carries, its
 * series with the vouchers they carry, each voucher with its number, creation time and the older
 * versions it substitutes. Rows are booked on the plan's accounts by number; a number the plan
 * lacks is added to it.
 */
public class SaveImportedFinancialYearCommand extends AbstractServiceCommand<Long> {

	private final FinancialYear financialYear;

	public SaveImportedFinancialYearCommand(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public Long execute() {
		AccountingPlan plan = financialYear.getAccountingPlan();
		List<Account> accounts = plan != null ? new ArrayList<Account>(plan.getAccounts()) : new ArrayList<Account>();
		List<List<Voucher>> vouchersBySeries = new ArrayList<List<Voucher>>();
		for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList()) {
			vouchersBySeries.add(new ArrayList<Voucher>(series.getVouchers()));
		}
		if (plan == null) {
			plan = new AccountingPlan();
			financialYear.setAccountingPlan(plan);
		}
		if (financialYear.getVoucherNumberSeriesList().isEmpty()) {
			financialYear.addVoucherNumberSeries(new VoucherNumberSeries(SaveFinancialYearCommand.DEFAULT_SERIES_LABEL,
					SaveFinancialYearCommand.DEFAULT_SERIES_NAME));
			vouchersBySeries.add(new ArrayList<Voucher>());
		}
		// The year is saved through the same checks as a new year; plan and series are kept
		executeSubcommand(new SaveFinancialYearCommand(financialYear));

		for (int i = 0; i < vouchersBySeries.size(); i++) {
			VoucherNumberSeries series = financialYear.getVoucherNumberSeriesList().get(i);
			for (Voucher voucher : vouchersBySeries.get(i)) {
				saveVoucher(voucher, series);
			}
		}
		return financialYear.getId();
	}

	/**
	 * Saves the older versions first, since a voucher refers to the one it substitutes.
	 */
	private void saveVoucher(Voucher voucher, VoucherNumberSeries series) {
		Voucher older = voucher.getSubstitutedVoucher();
		// The link to the newer version is set again once that one is saved
		voucher.setNewerVoucher(null);
		if (older != null) {
			saveVoucher(older, series);
		}
		voucher.setId(null);
		voucher.setVoucherNumberSeries(series);
		List<TransactionRecord> records = new ArrayList<TransactionRecord>();
		for (TransactionRecord record : voucher.getTransactionRecords()) {
			record.setId(null);
			record.setAccount(record.getAccount() != null ? getAccount(record.getAccount()) : null);
			records.add(record);
		}
		voucher.setTransactionRecords(records);
		getDaoFactory().getVoucherDao().save(voucher);
		if (older != null) {
			older.setNewerVoucher(voucher);
		}
	}

	private Account getAccount(Account account) {
		AccountingPlan plan = financialYear.getAccountingPlan();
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
