package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Saves a financial year; years may not overlap. A new year gets the accounting plan it carries
 * (with the plan's accounts), or else a copy of the plan of the latest year before it (the first
 * year after it, for the earliest year). It gets the voucher number series of that year, or else
 * the default series "A". For a stored year the
 * dates change, as long as its vouchers stay within them.
 */
public class SaveFinancialYearCommand extends AbstractServiceCommand<Long> {

	public static final String DEFAULT_SERIES_LABEL = "A";
	public static final String DEFAULT_SERIES_NAME = "Huvudserie";

	private final FinancialYear financialYear;

	public SaveFinancialYearCommand(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public Long execute() {
		checkDates();
		if (financialYear.getId() != null) {
			return update();
		}
		// The plan and series are copied from the latest year before this one, or from the first
		// year after it when this one is the earliest
		FinancialYear previous = executeSubcommand(new GetPreviousFinancialYearCommand(financialYear));
		if (previous == null) {
			previous = executeSubcommand(new GetNextFinancialYearCommand(financialYear));
		}
		AccountingPlan plan = financialYear.getAccountingPlan();
		List<Account> accounts = new ArrayList<Account>();
		if (plan == null && previous != null) {
			AccountingPlan previousPlan = previous.getAccountingPlan();
			plan = new AccountingPlan();
			plan.setName(previousPlan.getName());
			plan.setType(previousPlan.getType());
			for (Account account : getDaoFactory().getAccountDao().findByAccountingPlanId(previousPlan.getId())) {
				Account copy = new Account(account.getNumber(), account.getName());
				copy.setBlocked(account.isBlocked());
				accounts.add(copy);
			}
		} else if (plan != null) {
			accounts.addAll(plan.getAccounts());
		} else {
			throw new ServiceException("Räkenskapsåret saknar kontoplan", null);
		}
		plan.setId(null);
		financialYear.setAccountingPlan(plan);

		if (financialYear.getVoucherNumberSeriesList().isEmpty()) {
			if (previous != null && !previous.getVoucherNumberSeriesList().isEmpty()) {
				for (VoucherNumberSeries series : previous.getVoucherNumberSeriesList()) {
					financialYear.addVoucherNumberSeries(new VoucherNumberSeries(series.getLabel(), series.getName()));
				}
			} else {
				financialYear.addVoucherNumberSeries(new VoucherNumberSeries(DEFAULT_SERIES_LABEL, DEFAULT_SERIES_NAME));
			}
		}
		getDaoFactory().getFinancialYearDao().save(financialYear);
		for (Account account : accounts) {
			account.setId(null);
			account.setAccountingPlan(plan);
			getDaoFactory().getAccountDao().save(account);
		}
		return financialYear.getId();
	}

	private Long update() {
		FinancialYear stored = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYear.getId());
		if (stored == null) {
			throw new ServiceException("Räkenskapsåret finns inte", null);
		}
		for (Voucher voucher : getDaoFactory().getVoucherDao().findByFinancialYearId(stored.getId())) {
			if (!BalanceCalculator.isWithin(voucher.getDate(), financialYear.getStartDate(), financialYear.getStopDate())) {
				throw new ServiceException("Räkenskapsåret har verifikationer utanför de nya datumen", null);
			}
		}
		stored.setStartDate(financialYear.getStartDate());
		stored.setStopDate(financialYear.getStopDate());
		return stored.getId();
	}

	/**
	 * The year must start before it stops and may not overlap another year.
	 */
	private void checkDates() {
		if (financialYear.getStartDate() == null || financialYear.getStopDate() == null
				|| !financialYear.getStartDate().before(financialYear.getStopDate())) {
			throw new ServiceException("Räkenskapsårets startdatum måste ligga före slutdatumet", null);
		}
		for (FinancialYear year : getDaoFactory().getFinancialYearDao().findAll()) {
			if (!year.getId().equals(financialYear.getId())
					&& !BalanceCalculator.truncate(year.getStartDate()).after(BalanceCalculator.truncate(financialYear.getStopDate()))
					&& !BalanceCalculator.truncate(year.getStopDate()).before(BalanceCalculator.truncate(financialYear.getStartDate()))) {
				throw new ServiceException("Räkenskapsåret överlappar räkenskapsåret " + year.getName(), null);
			}
		}
	}
}
