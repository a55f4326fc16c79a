/*
 * Forwards tax account calls to the TaxAccountService obtained from the ServiceProvider, passing
 * the fingerprint given at construction as the first argument of every delegate call. Reads and
 * populateTaxAccounts only forward. The two save methods also notify observers afterwards, with
 * the saved map or list as the argument.
 */
package se.calrelix.venus.base.service;

import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.TaxAccountService;

/**
 * Client-side proxy for <code>TaxAccountService</code>, bound to one organisation's fingerprint.
 */
public class TaxAccountServiceProxy extends ObservableServiceProxy {

    private final String fingerprint;
    private final TaxAccountService delegate;

    public TaxAccountServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.fingerprint = fingerprint;
        // The delegate is fetched once here and kept, so every later call goes to this same
        // service instance.
        this.delegate = serviceProvider.getTaxAccountService();
    }

    public Map<String, String> getAllTaxAccountsAsMap() {
        return delegate.getAllTaxAccountsAsMap(fingerprint);
    }

    public void populateTaxAccounts() {
        delegate.populateTaxAccounts(fingerprint);
    }

    public void saveAllAccountsFromMap(Map<String, String> taxAccounts) {
        delegate.saveAllAccountsFromMap(fingerprint, taxAccounts);
        // The notification comes after the delegate call, so a save that throws never reaches
        // observers.
        notifyFromDispatchThread(taxAccounts);
    }

    public void saveAllAccountsFromList(List<TaxAccount> taxAccounts) {
        delegate.saveAllAccountsFromList(fingerprint, taxAccounts);
        notifyFromDispatchThread(taxAccounts);
    }
}
