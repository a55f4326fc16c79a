package se.calrelix.venus.core.service.command.account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.financialyear.GetPreviousFinancialYearCommand;
import se.calrelix.venus.core.service.command.voucher.SaveVoucherCommand;

/**
 * Books the closing balances of the balance accounts (1000-2999) of the previous year as the
 * opening balances of the year: one voucher in the year's default series, dated on its first day.
 * Run again, e.g. after the previous year has been closed, it substitutes that voucher with one
 * holding the new balances. While the previous year's result is not yet booked, the balances do
 * not even out; the difference goes to the equity account for the year's result.
 */
public class TransferBalancesFromPreviousFinancialYearCommand extends AbstractServiceCommand<Void> {

	public static final String OPENING_BALANCE_TEXT = "Ingående balanser";
	public static final String BALANCE_ACCOUNTS = "1000-2999";

	private final Long financialYearId;

	public TransferBalancesFromPreviousFinancialYearCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public Void execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		FinancialYear previous = year != null ? executeSubcommand(new GetPreviousFinancialYearCommand(year)) : null;
		if (previous == null) {
			return null;
		}
		Map<String, Double> balances = new TreeMap<String, Double>();
		Map<String, String> names = new HashMap<String, String>();
		for (Account account : executeSubcommand(new FindAccountsByFinancialYearIdCommand(previous.getId(), "1000", "2999"))) {
			if (BalanceCalculator.round(account.getAccumulatedBalance()) != 0) {
				balances.put(account.getNumber(), BalanceCalculator.round(account.getAccumulatedBalance()));
				names.put(account.getNumber(), account.getName());
			}
		}
		double difference = 0;
		for (Double balance : balances.values()) {
			difference -= balance;
		}
		difference = BalanceCalculator.round(difference);
		if (difference != 0) {
			String resultAccount = getResultAccountNumber(year);
			balances.put(resultAccount, BalanceCalculator.round(difference + (balances.containsKey(resultAccount) ? balances.get(resultAccount) : 0.0)));
			balances.values().remove(0.0);
		}

		Voucher existing = findOpeningBalanceVoucher(year);
		if (balances.isEmpty() || (existing != null && hasBalances(existing, balances))) {
			return null;
		}
		Voucher voucher = new Voucher();
		voucher.setId(existing != null ? existing.getId() : null);
		voucher.setVoucherNumberSeries(year.getVoucherNumberSeriesList().get(0));
		voucher.setDate(year.getStartDate());
		voucher.setText(OPENING_BALANCE_TEXT);
		for (Map.Entry<String, Double> balance : balances.entrySet()) {
			TransactionRecord record = new TransactionRecord(balance.getKey(), balance.getValue());
			record.getAccount().setName(names.get(balance.getKey()));
			voucher.addTransactionRecord(record);
		}
		executeSubcommand(new SaveVoucherCommand(voucher));
		return null;
	}

	/**
	 * The current opening balance voucher of the year, or null.
	 */
	public static Voucher findOpeningBalanceVoucher(List<Voucher> vouchers, FinancialYear year) {
		for (Voucher voucher : vouchers) {
			if (OPENING_BALANCE_TEXT.equals(voucher.getText())
					&& BalanceCalculator.truncate(voucher.getDate()).equals(BalanceCalculator.truncate(year.getStartDate()))) {
				return voucher;
			}
		}
		return null;
	}

	private Voucher findOpeningBalanceVoucher(FinancialYear year) {
		return findOpeningBalanceVoucher(BalanceCalculator.getCurrentVouchers(getDaoFactory(), year.getId()), year);
	}

	private static boolean hasBalances(Voucher voucher, Map<String, Double> balances) {
		Map<String, Double> booked = new TreeMap<String, Double>();
		for (TransactionRecord record : voucher.getTransactionRecords()) {
			String number = record.getAccount().getNumber();
			booked.put(number, BalanceCalculator.round(record.getAmount() + (booked.containsKey(number) ? booked.get(number) : 0.0)));
		}
		return booked.equals(balances);
	}

	/**
	 * 2099 (limited companies), or 2019 when the plan has only that (sole traders).
	 */
	private String getResultAccountNumber(FinancialYear year) {
		Long planId = year.getAccountingPlan().getId();
		if (getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId("2099", planId) == null
				&& getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId("2019", planId) != null) {
			return "2019";
		}
		return "2099";
	}
}
