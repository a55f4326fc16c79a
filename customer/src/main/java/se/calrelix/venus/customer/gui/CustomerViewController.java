/*
 * Keeps a CustomerView in step with the global selection context. Three lookup listeners drive it.
 * A session change clears the view. A single selected Customer is shown, while a multiple
 * selection clears the view. A selected CustomerAddress shows its customer, then the address if
 * the view accepted the change.
 */
package se.calrelix.venus.customer.gui;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;

/**
 * CustomerViewController exists to update a CustomerView when global lookup
 * contains a Customer instance.
 *
 */
public class CustomerViewController {

    /**
     * All three lookup results are fields so they, and their listeners, are not garbage collected.
     */
    private Lookup.Result<Customer> customerLookupResult;
    private Lookup.Result<CustomerAddress> addressLookupResult;
    private final CustomerView view;
    private Lookup.Result<Session> sessionLookupResult
            = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);

    public CustomerViewController(final CustomerView customerView) {
        view = customerView;
        sessionLookupResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                view.setCustomer(null);
            }
        });


        customerLookupResult
                = Utilities.actionsGlobalContext().lookupResult(Customer.class);
        customerLookupResult.addLookupListener(new LookupListener() {
            public void resultChanged(LookupEvent event) {
                Customer entity = Utilities.actionsGlobalContext().lookup(Customer.class);
                // An empty selection is ignored, so the view keeps showing the last customer.
                if (entity != null) {
                    // entity is non-null here, so this means exactly one; two selected customers
                    // clear the view.
                    if (customerLookupResult.allInstances().size() <= 1) {
                        view.setCustomer(entity);
                    } else {
                        view.setCustomer(null);
                    }
                }
            }
        });

        addressLookupResult
                = Utilities.actionsGlobalContext().lookupResult(CustomerAddress.class);
        addressLookupResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                CustomerAddress address = Utilities.actionsGlobalContext().lookup(CustomerAddress.class);
                if (address != null) {
                    // The view's boolean answer gates the address: false leaves the address
                    // unshown.
                    boolean doChange = view.setCustomer(address.getCustomer());
                    if (doChange) {
                        view.showAddress(address);
                    }
                }
            }
        });
    }
}
