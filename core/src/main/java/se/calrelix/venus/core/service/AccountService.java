package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;

/**
 * Accounts of an organisation's accounting plans and their balances. Every call takes the
 * fingerprint of the organisation's database.
 */
public interface AccountService {

	List<Account> findAccountsByAccountingPlanId(String fingerprint, Long accountingPlanId);

	List<Account> findAccountsByAccountingPlanIdAndBlockedStatus(String fingerprint, Long accountingPlanId, Boolean blocked);

	List<Account> findAccountsByFinancialYearId(String fingerprint, Long financialYearId);

	List<Account> findAccountsByFinancialYearIdAndAccountNumberInterval(String fingerprint, Long financialYearId, String lowValue, String highValue);

	/**
	 * Find an account by number within the given plan. If none is found and create is true, a new
	 * account with that number is added to the plan.
	 */
	Account findByNumberAndAccountingPlan(String fingerprint, String number, AccountingPlan accountingPlan, boolean create);

	Boolean isEuBasCompatible(String fingerprint, Long accountingPlanId);

	List<Account> getRegistrationGuideAccountsByAccountingPlan(String fingerprint, AccountingPlan accountingPlan);

	Long saveAccount(String fingerprint, Account account);

	/**
	 * An account may be removed when no transaction uses it.
	 */
	Boolean isRemovable(String fingerprint, Account account);

	void deleteAccount(String fingerprint, Account account);

	/**
	 * The balance change of the given accounts (spans such as "3000-3999") per accounting period
	 * of the financial year.
	 */
	List<Double> getBalancesByPeriod(String fingerprint, String accountNumbers, Long financialYearId);

	/**
	 * The accumulated balance of each account span up to and including the given period (1-based).
	 */
	Map<String, Double> getBalancesUpToPeriod(String fingerprint, List<String> accountSpans, Long financialYearId, int toPeriod);

	Double getBalanceBetweenDates(String fingerprint, String accountsSpan, Date lowerDate, Date upperDate);

	/**
	 * Transfers the closing balances of the balance accounts of the previous year as the opening
	 * balances of the given year.
	 */
	void transferBalancesFromPreviousFinancialYear(String fingerprint, Long financialYearId);

}
