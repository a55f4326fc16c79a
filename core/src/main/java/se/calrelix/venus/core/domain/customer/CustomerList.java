/*
 * Declares a serializable, persistable customer list that accepts customers one at a time or as a
 * list.
 */
package se.calrelix.venus.core.domain.customer;

import java.io.Serializable;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;

public interface CustomerList extends Serializable, DomainEntity {

    /**
     * Name of the query that looks up the list.
     */
    static final String FIND_CUSTOMER_LIST = "CustomerList.findCustomerList";

    static final String CUSTOMER_LIST_NAME = "Kundlista";

    public void addCustomer(Customer customer);

    public void addCustomers(List<Customer> customers);
}
