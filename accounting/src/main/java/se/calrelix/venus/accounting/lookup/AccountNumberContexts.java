/*
 * Keeps two Lookups in one process-wide instance: one holds the account numbers currently
 * inspected, the other holds at most one Account used to filter voucher data. Each publish call
 * replaces the whole content of its lookup. An inner observer, registered with the financial-year
 * observers and the user service, clears the filter account whenever either notifies. The instance
 * is built at class load, so HandlerFactory must already be usable then.
 */
package se.calrelix.venus.accounting.lookup;

import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Maintains the inspected account numbers and publishes these content to
 * Lookup. Also maintains the account determining filtering voucher data.
 *
 * @see Lookup
 */
public class AccountNumberContexts {

    /**
     * Created eagerly at class initialization, and the constructor registers observers at that
     * point.
     */
    private static AccountNumberContexts INSTANCE = new AccountNumberContexts();
    private InstanceContent accountInspectionContent;
    private Lookup accountInspectionLookup;
    private InstanceContent accountFilteringContent;
    private Lookup accountFilteringLookup;
    /**
     * Field initializers run before the constructor body, so the observer exists when it is
     * registered.
     */
    private final Observer localObserver = new LocalObserver();

    private AccountNumberContexts() {
        accountInspectionContent = new InstanceContent();
        accountInspectionLookup = new AbstractLookup(accountInspectionContent);
        accountFilteringContent = new InstanceContent();
        accountFilteringLookup = new AbstractLookup(accountFilteringContent);
        // Let eventual account filter remove itself when a new year (data) is loaded
        HandlerFactory.getSessionHandler().addFinancialYearObserver(localObserver);
        HandlerFactory.getLicenceHandler().getUserService().addObserver(localObserver);
    }

    public static AccountNumberContexts getInstance() {
        return INSTANCE;
    }

    // Inspection
    public Lookup getAccountInspectionLookup() {
        return accountInspectionLookup;
    }

    public void publishInspectedAccountsByVoucher(Voucher voucher) {
        if (voucher != null) {
            // A null voucher changes nothing, so the previous inspection content stays published.
            // Otherwise the voucher's account numbers replace all earlier content.
            accountInspectionContent.set(voucher.getAccountNumbers(), null);
        }
    }

    public void publishInspectedAccountsByLabel(String label) {
        // Publishes exactly one label, replacing any earlier account numbers.
        accountInspectionContent.set(Collections.singletonList(label), null);
    }

    // Filtering
    public Lookup getAccountFilteringLookup() {
        return accountFilteringLookup;
    }

    public void publishAccountFilteringContent(Account account) {
        // A null account empties the filtering lookup. Otherwise it holds exactly that one
        // Account.
        accountFilteringContent.set(account != null ? Collections.singleton(account) : Collections.EMPTY_LIST, null);
    }

    private class LocalObserver implements Observer {

        /**
         * Any notification clears the filter, whatever its source or argument.
         */
        public void update(Observable o, Object arg) {
            publishAccountFilteringContent(null);
        }
    }
}
