/*
 * Holds, for the whole process, the lookups through which customer editing and saving are
 * coordinated: one saveable customer, queues of customers to save and to delete, a merged view of
 * both queues, and the customer being edited. queueForSaving moves the saveable customer into the
 * save queue. A listener on the global action context makes each newly selected Customer the one
 * to edit.
 */
package se.calrelix.venus.customer.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.model.CustomerNodeFactory;

public class CustomerContexts {
    /**
     * Created eagerly when the class loads, so the selection listener is registered before the
     * first getInstance returns.
     */
    private static CustomerContexts INSTANCE = new CustomerContexts();
    private InstanceContent saveableCustomerContent = new InstanceContent();
    private Lookup saveableCustomerLookup = new AbstractLookup(saveableCustomerContent);
    private InstanceContent customersToSaveContent = new InstanceContent();
    private Lookup customersToSaveLookup = new AbstractLookup(customersToSaveContent);
    private InstanceContent customersToDeleteContent = new InstanceContent();
    private Lookup customersToDeleteLookup = new AbstractLookup(customersToDeleteContent);
    /**
     * Merges the save and delete queues so that one result reports a customer entering or leaving
     * either queue.
     */
    private Lookup customersChangingLookup = new ProxyLookup(customersToSaveLookup, customersToDeleteLookup);
    private InstanceContent customerToEditContent = new InstanceContent();
    private Lookup customerToEditLookup = new AbstractLookup(customerToEditContent);
    /**
     * Kept in a field because a Lookup.Result, and with it the listener, stays active only while
     * something references it.
     */
    private Lookup.Result<Customer> globalContextResult;
    private CustomerNodeFactory customerNodeFactory = null;

    private CustomerContexts() {
        globalContextResult = Utilities.actionsGlobalContext().lookupResult(Customer.class);
        globalContextResult.addLookupListener(new LookupListener() {

            public void resultChanged(LookupEvent le) {
                // Reads the selection again; if it holds no Customer, the earlier customer to edit
                // is kept rather than cleared.
                Customer customerToEdit = Utilities.actionsGlobalContext().lookup(Customer.class);
                if (customerToEdit != null) {
                    setCustomerToEdit(customerToEdit);
                }
            }
        });
    }

    public static CustomerContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getSaveableCustomerLookup() {
        return saveableCustomerLookup;
    }

    public void setSaveableCustomer(final Customer customer) {
        // Replaces the whole content, so there is at most one saveable customer at a time.
        saveableCustomerContent.set(Collections.singletonList(customer), null);
    }

    public void clearSaveableCustomerLookup() {
        saveableCustomerContent.set(Collections.EMPTY_LIST, null);
    }

    public void queueForSaving() {
        // The customer leaves the saveable lookup before joining the save queue; if nothing is
        // saveable, the call does nothing.
        Customer customerToSave = getSaveableCustomerLookup().lookup(Customer.class);
        if (customerToSave != null) {
            clearSaveableCustomerLookup();
            addCustomerToSave(customerToSave);
        }
    }

    public Lookup getCustomersToDeleteLookup() {
        return customersToDeleteLookup;
    }

    public void removeCustomerToDelete(final Customer customer) {
        customersToDeleteContent.remove(customer);
    }

    public Lookup getCustomersToSaveLookup() {
        return customersToSaveLookup;
    }

    public void addCustomerToSave(final Customer customer) {
        customersToSaveContent.add(customer);
    }

    public void removeCustomerToSave(final Customer customer) {
        customersToSaveContent.remove(customer);
    }

    public Lookup getCustomersChangingLookup() {
        return customersChangingLookup;
    }

    public void setCustomerToEdit(final Customer customer) {
        customerToEditContent.set(Collections.singletonList(customer), null);
    }

    public Lookup getCustomerToEditLookup() {
        return customerToEditLookup;
    }

    public void setCustomerNodeFactory(CustomerNodeFactory customerNodeFactory) {
        this.customerNodeFactory = customerNodeFactory;
    }

}
