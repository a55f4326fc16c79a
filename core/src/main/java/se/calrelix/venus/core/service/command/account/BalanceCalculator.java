package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.support.AccountSequencer;

/**
 * Sums of transaction records, shared by the account, voucher and document commands. Only current
 * vouchers count: a voucher that a newer version substitutes is history. Dates are compared by day,
 * both ends included; a null end is open.
 */
public final class BalanceCalculator {

	/**
	 * Vouchers in date order, then by series label and number.
	 */
	public static final Comparator<Voucher> DATE_ORDER = new Comparator<Voucher>() {
		@Override
		public int compare(Voucher v1, Voucher v2) {
			int result = truncate(v1.getDate()).compareTo(truncate(v2.getDate()));
			return result != 0 ? result : NUMBER_ORDER.compare(v1, v2);
		}
	};

	/**
	 * Vouchers by series label and number.
	 */
	public static final Comparator<Voucher> NUMBER_ORDER = new Comparator<Voucher>() {
		@Override
		public int compare(Voucher v1, Voucher v2) {
			String label1 = v1.getVoucherNumberSeries() != null ? v1.getVoucherNumberSeries().getLabel() : "";
			String label2 = v2.getVoucherNumberSeries() != null ? v2.getVoucherNumberSeries().getLabel() : "";
			int result = String.valueOf(label1).compareTo(String.valueOf(label2));
			return result != 0 ? result : v1.getNumber().compareTo(v2.getNumber());
		}
	};

	private BalanceCalculator() {
	}

	/**
	 * The current vouchers of the financial year, by series label and number.
	 */
	public static List<Voucher> getCurrentVouchers(DaoFactory factory, Long financialYearId) {
		List<Voucher> result = new ArrayList<Voucher>();
		for (Voucher voucher : factory.getVoucherDao().findByFinancialYearId(financialYearId)) {
			if (!voucher.isSubstituted()) {
				result.add(voucher);
			}
		}
		Collections.sort(result, NUMBER_ORDER);
		return result;
	}

	/**
	 * The current vouchers dated within the dates, in date order, whatever year they belong to.
	 */
	public static List<Voucher> getCurrentVouchers(DaoFactory factory, Date from, Date to) {
		List<Voucher> result = new ArrayList<Voucher>();
		for (FinancialYear year : factory.getFinancialYearDao().findAll()) {
			if ((to == null || !truncate(year.getStartDate()).after(truncate(to)))
					&& (from == null || !truncate(year.getStopDate()).before(truncate(from)))) {
				for (Voucher voucher : getCurrentVouchers(factory, year.getId())) {
					if (isWithin(voucher.getDate(), from, to)) {
						result.add(voucher);
					}
				}
			}
		}
		Collections.sort(result, DATE_ORDER);
		return result;
	}

	/**
	 * The account numbers within the spans, e.g. "1000-2999" or "3000-3099, 3100".
	 */
	public static Set<String> getAccountNumbers(String... spans) {
		return new HashSet<String>(AccountSequencer.getAccountNumbers(spans));
	}

	/**
	 * The sum of the amounts on the accounts in the vouchers dated within the dates.
	 */
	public static double sum(Collection<Voucher> vouchers, Set<String> accountNumbers, Date from, Date to) {
		double sum = 0;
		for (Voucher voucher : vouchers) {
			if (isWithin(voucher.getDate(), from, to)) {
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					if (isOnAccounts(record, accountNumbers)) {
						sum += record.getAmount();
					}
				}
			}
		}
		return sum;
	}

	public static boolean isOnAccounts(TransactionRecord record, Set<String> accountNumbers) {
		return record.getAccount() != null && accountNumbers.contains(record.getAccount().getNumber());
	}

	public static boolean isWithin(Date date, Date from, Date to) {
		if (date == null) {
			return false;
		}
		Date day = truncate(date);
		return (from == null || !day.before(truncate(from))) && (to == null || !day.after(truncate(to)));
	}

	public static Date truncate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Rounds to the öre, so sums of many rows do not show binary fractions.
	 */
	public static double round(double amount) {
		double result = Math.round(amount * 100) / 100.0;
		return result == -0.0 ? 0.0 : result;
	}
}
