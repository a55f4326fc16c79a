/*
 * Supplies the customer nodes of the list shown under CustomerRootNode, read from whatever session
 * is current. The constructor registers this factory with the customer service observable, with
 * the session lookup result and with CustomerContexts. A notice from either of the first two calls
 * refresh, which runs createKeys again.
 */
package se.calrelix.venus.customer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

import se.calrelix.venus.base.service.CustomerServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.lookup.CustomerContexts;

/**
 * The customers of the active session, by number. The keys are the child nodes themselves, so
 * every refresh shows the customers as just read (customers are equal by id).
 */
public class CustomerNodeFactory extends ChildFactory<Node> implements Observer {

    /**
     * False at first, so only active customers are listed until setShowPassive(true).
     */
    private boolean showPassive = false;
    /**
     * Kept in a field so the result and its listener stay reachable.
     */
    private final Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);

    public CustomerNodeFactory() {
        CustomerServiceProxy.getCommonObservable().addObserver(this);
        sessionResult.addLookupListener(new LookupListener() {

            @Override
            public void resultChanged(LookupEvent le) {
                // A change of session, including to none, rebuilds the list from the new session.
                refresh(false);
            }
        });
        CustomerContexts.getInstance().setCustomerNodeFactory(this);
    }

    public void setShowPassive(boolean showPassive) {
        this.showPassive = showPassive;
        refresh(false);
    }

    @Override
    protected boolean createKeys(List<Node> keys) {
        Session session = HandlerFactory.getSession();
        // With no session no keys are added, so the list becomes empty.
        if (session != null) {
            List<Customer> customers = new ArrayList<Customer>(showPassive
                    ? session.getCustomerService().findAll()
                    : session.getCustomerService().findAllActive());
            Collections.sort(customers, new Customer.NumericNumberComparator());
            for (Customer customer : customers) {
                keys.add(new CustomerNode(customer));
            }
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(Node key) {
        // The key is already the node, so it is handed back unchanged.
        return key;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notice from the customer service rebuilds the list, whatever its argument.
        refresh(false);
    }
}
