/*
 * Singleton lookup that carries customers published for selection by the customer search;
 * listeners on it learn of each customer added or removed. The instance also registers as an
 * observer of financial-year changes and of the user service.
 */
package se.calrelix.venus.customer.lookup;

import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;

public class CustomerSearchContexts implements Observer {
    /**
     * Built when the class loads, so HandlerFactory's session and licence handlers must be
     * available before this class is first used.
     */
    private static CustomerSearchContexts INSTANCE = new CustomerSearchContexts();
    private InstanceContent customerSearchFilteringContent = new InstanceContent();
    private Lookup customerSearchFilteringLookup = new AbstractLookup(customerSearchFilteringContent);

    private CustomerSearchContexts() {
        HandlerFactory.getSessionHandler().addFinancialYearObserver(this);
        HandlerFactory.getLicenceHandler().getUserService().addObserver(this);
    }

    public static CustomerSearchContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getCustomerSearchLookup() {
        return customerSearchFilteringLookup;
    }

    public void publishCustomerToSelect(final Customer customer) {
        if (customer != null) {
            // Null is skipped; added customers stay until removed one by one through
            // clearCustomersSearchContexts.
            customerSearchFilteringContent.add(customer);
        }
    }

    public void clearCustomersSearchContexts(final Customer customer) {
        customerSearchFilteringContent.remove(customer);
    }

    @Override
    public void update(Observable o, Object arg) {
        publishCustomerToSelect(null);
    }
}
