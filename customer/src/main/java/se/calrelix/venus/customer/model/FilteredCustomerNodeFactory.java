package se.calrelix.venus.customer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.service.CustomerServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.customer.action.OpenCustomerEditorAction;

/**
 * The rows of the customer table: at first every customer of the organisation, later the list
 * last given to setCustomers. A change of the customer register reads every customer again, as
 * the customer list does.
 */
public class FilteredCustomerNodeFactory extends ChildFactory<Customer> implements Observer {

    /**
     * Property name and column label pairs, in the order CustomerTableFactory renders them: number
     * as text, name, reference, phone, the customer id (shown as the last invoice date), terms of
     * payment, number of invoices and email.
     */
    private static final String[] PROPERTY_COLUMNS = new String[]{
        "number", "Kundnr",
        "name", "Namn",
        "reference", "Referens",
        "phone", "Telefon",
        "lastInvoice", "Senaste faktura",
        "termsOfPayment", "Betalningsvillkor",
        "invoices", "Antal fakturor",
        "email", "E-post"};
    private List<Customer> customers;
    private final Organisation organisation;

    public FilteredCustomerNodeFactory(Organisation organisation) {
        this.organisation = organisation;
        readCustomers();
        CustomerServiceProxy.getCommonObservable().addObserver(this);
    }

    private void readCustomers() {
        customers = new ArrayList<Customer>(HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getCustomerService().findAll());
        Collections.sort(customers, new Customer.NumericNumberComparator());
    }

    public static String[] getPropertyColumns() {
        return PROPERTY_COLUMNS.clone();
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    /**
     * Rebuilds the rows from the current customer list.
     */
    public void update() {
        refresh(false);
    }

    @Override
    public void update(Observable o, Object arg) {
        readCustomers();
        update();
    }

    @Override
    protected boolean createKeys(List<Customer> keys) {
        keys.addAll(customers);
        return true;
    }

    @Override
    protected Node createNodeForKey(Customer key) {
        return new FilteredCustomerNode(key, organisation);
    }

    private static class FilteredCustomerNode extends DomainNode<Customer> {

        private final Row row;

        FilteredCustomerNode(Customer customer, Organisation organisation) {
            super(Children.LEAF, customer);
            row = new Row(customer, organisation);
        }

        @Override
        protected List<Property> getProperties() {
            List<Property> result = new ArrayList<Property>();
            addProperty(row, result, String.class, "getNumber", "number");
            addProperty(row, result, String.class, "getName", "name");
            addProperty(row, result, String.class, "getReference", "reference");
            addProperty(row, result, String.class, "getPhone", "phone");
            addProperty(row, result, Long.class, "getId", "lastInvoice");
            addProperty(row, result, Integer.class, "getTermsOfPayment", "termsOfPayment");
            addProperty(row, result, Integer.class, "getInvoices", "invoices");
            addProperty(row, result, String.class, "getEmail", "email");
            return result;
        }

        @Override
        public Action getPreferredAction() {
            return new OpenCustomerEditorAction(getDomainObject());
        }

        @Override
        public Action[] getActions(boolean context) {
            return new Action[]{getPreferredAction()};
        }
    }

    /**
     * The values of one table row.
     */
    public static class Row {

        private final Customer customer;
        private final Organisation organisation;

        Row(Customer customer, Organisation organisation) {
            this.customer = customer;
            this.organisation = organisation;
        }

        public String getNumber() {
            return customer.getNumber() != null ? String.valueOf(customer.getNumber()) : null;
        }

        public String getName() {
            return customer.getName();
        }

        public String getReference() {
            return customer.getReference();
        }

        public String getPhone() {
            return customer.getPhone();
        }

        public Long getId() {
            return customer.getId();
        }

        public Integer getTermsOfPayment() {
            return customer.getTermsOfPayment();
        }

        /**
         * Read from the server each time the cell is painted, like the last invoice date.
         */
        public Integer getInvoices() {
            return getSession().getCustomerService().findCustomerData(customer).size();
        }

        /**
         * The session of the organisation the table was built for, which need not be the active one.
         */
        public Session getSession() {
            return HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
        }

        public String getEmail() {
            return customer.getEmailAddress();
        }
    }
}
