/*
 * Forwards account queries and updates to the account service obtained from the ServiceProvider,
 * passing the stored fingerprint as the first argument of every call. Queries return the service's
 * result unchanged. saveAccount and deleteAccount also raise a notification through the inherited
 * ObservableServiceProxy once the service call has returned, so listeners on this instance hear of
 * the change. transferBalancesFromPreviousFinancialYear also changes data but raises no
 * notification.
 */
package se.calrelix.venus.base.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.ServiceProvider;

public class AccountServiceProxy extends ObservableServiceProxy {

    /**
     * The provider is asked for the account service on every call instead of being cached, so each
     * call uses whichever service the provider returns at that moment.
     */
    private final ServiceProvider serviceProvider;
    
    /**
     * Opaque value handed through to the service on every call; this class never reads or changes
     * it.
     */
    private final String fingerprint;
    
    public AccountServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }

    public List<Account> findAccountsByAccountingPlanId(Long accountingPlanId) {
        return serviceProvider.getAccountService().findAccountsByAccountingPlanId(fingerprint,
                accountingPlanId);
    }

    public List<Account> findAccountsByAccountingPlanIdAndBlockedStatus(Long accountingPlanId,
            Boolean blocked) {
        return serviceProvider.getAccountService().findAccountsByAccountingPlanIdAndBlockedStatus(fingerprint,
                accountingPlanId, blocked);
    }

    public List<Account> findAccountsByFinancialYearId(Long financialYearId) {
        return serviceProvider.getAccountService().findAccountsByFinancialYearId(fingerprint,
                financialYearId);
    }

    public List<Account> findAccountsByFinancialYearIdAndAccountNumberInterval(
            Long financialYearId, String lowValue, String highValue) {
        return serviceProvider.getAccountService().findAccountsByFinancialYearIdAndAccountNumberInterval(fingerprint,
                financialYearId, lowValue, highValue);
    }

    /**
     * The create flag is forwarded as is, so what happens when no account matches is decided by
     * the service, not here.
     */
    public Account findByNumberAndAccountingPlan(String number, AccountingPlan accountingPlan,
            boolean create) {
        return serviceProvider.getAccountService().findByNumberAndAccountingPlan(fingerprint,
                number, accountingPlan, create);
    }

    public Boolean isEuBasCompatible(Long accountingPlanId) {
        return serviceProvider.getAccountService().isEuBasCompatible(fingerprint,
                accountingPlanId);
    }

    public List<Account> getRegistrationGuideAccountsByAccountingPlan(
            AccountingPlan accountingPlan) {
        return serviceProvider.getAccountService().getRegistrationGuideAccountsByAccountingPlan(fingerprint,
                accountingPlan);
    }

    /**
     * The notification carries the id returned by the service and is sent only after the save
     * returns; if the service throws, listeners hear nothing.
     */
    public Long saveAccount(Account account) {
        Long result = serviceProvider.getAccountService().saveAccount(fingerprint,
                account);
        notifyFromDispatchThread(result);        
        return result;
    }

    public Boolean isRemovable(Account account) {
        return serviceProvider.getAccountService().isRemovable(fingerprint,
                account);
    }

    /**
     * No id is available once the account is gone, so listeners receive null and have to reload
     * instead of reading the payload.
     */
    public void deleteAccount(Account account) {
        serviceProvider.getAccountService().deleteAccount(fingerprint,
                account);
        notifyFromDispatchThread(null);
    }

    public List<Double> getBalancesByPeriod(String accountNumbers, Long financialYearId) {
        return serviceProvider.getAccountService().getBalancesByPeriod(fingerprint,
                accountNumbers, financialYearId);
    }

    public Map<String, Double> getBalancesUpToPeriod(List<String> accountSpans,
            Long financialYearId, int toPeriod) {
        return serviceProvider.getAccountService().getBalancesUpToPeriod(fingerprint,
                accountSpans, financialYearId, toPeriod);
    }

    public Double getBalanceBetweenDates(String accountsSpan, Date lowerDate, Date upperDate) {
        return serviceProvider.getAccountService().getBalanceBetweenDates(fingerprint,
                accountsSpan, lowerDate, upperDate);
    }

    /**
     * Unlike saveAccount and deleteAccount, this sends no notification, so observers of this proxy
     * are not told that the balances changed.
     */
    public void transferBalancesFromPreviousFinancialYear(Long financialYearId) {
        serviceProvider.getAccountService().transferBalancesFromPreviousFinancialYear(fingerprint,
                financialYearId);
    }

}
