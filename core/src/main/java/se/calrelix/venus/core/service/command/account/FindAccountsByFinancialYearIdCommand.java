/*
 * Loads the year, totals each account number over the records of the year's current vouchers from
 * BalanceCalculator, then walks the accounts of the year's plan, keeping those within the optional
 * number interval and setting each one's accumulated balance to its rounded total. A missing year,
 * or a year without a plan, gives an empty list.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The accounts of the year's plan, by number, each with its accumulated balance: the sum of the
 * year's current vouchers on it (opening balances included). With an interval only the accounts
 * whose numbers lie within it, both ends included.
 */
public class FindAccountsByFinancialYearIdCommand extends AbstractServiceCommand<List<Account>> {

	private final Long financialYearId;
	private final String lowValue;
	private final String highValue;

	/**
	 * No interval, so every account of the plan is returned.
	 */
	public FindAccountsByFinancialYearIdCommand(Long financialYearId) {
		this(financialYearId, null, null);
	}

	public FindAccountsByFinancialYearIdCommand(Long financialYearId, String lowValue, String highValue) {
		this.financialYearId = financialYearId;
		this.lowValue = lowValue;
		this.highValue = highValue;
	}

	@Override
	public List<Account> execute() {
		List<Account> result = new ArrayList<Account>();
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (year == null || year.getAccountingPlan() == null) {
			return result;
		}
		// Keyed by account number, so records that reach the same number through different account
		// objects add up together.
		Map<String, Double> balances = new HashMap<String, Double>();
		for (Voucher voucher : BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId)) {
			for (TransactionRecord record : voucher.getTransactionRecords()) {
				if (record.getAccount() != null) {
					String number = record.getAccount().getNumber();
					balances.put(number, record.getAmount() + (balances.containsKey(number) ? balances.get(number) : 0.0));
				}
			}
		}
		for (Account account : getDaoFactory().getAccountDao().findByAccountingPlanId(year.getAccountingPlan().getId())) {
			// Numbers are compared as strings, and a null end leaves that side open.
			if ((lowValue == null || account.getNumber().compareTo(lowValue) >= 0)
					&& (highValue == null || account.getNumber().compareTo(highValue) <= 0)) {
				// Accounts that no record touches get 0.0; e.g. records of 100 and -30.5 on 1930
				// give 69.5.
				account.setAccumulatedBalance(balances.containsKey(account.getNumber())
						? BalanceCalculator.round(balances.get(account.getNumber())) : 0.0);
				result.add(account);
			}
		}
		return result;
	}
}
