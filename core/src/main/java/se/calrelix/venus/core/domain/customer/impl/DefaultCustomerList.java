/*
 * Persists the customer list as an entity whose customers collection is the inverse side of each
 * customer's customerList link. addCustomer sets that link before adding the customer to the
 * collection, and the link is what gets the relation stored. The persist and merge cascade saves
 * new or changed customers together with the list.
 */
package se.calrelix.venus.core.domain.customer.impl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerList;

/**
 * The organisation's one customer list. Saving the list also saves customers added to it.
 */
@Entity
@Table(name = "CustomerList")
@NamedQueries({
    @NamedQuery(name = CustomerList.FIND_CUSTOMER_LIST, query = "SELECT l FROM DefaultCustomerList l ORDER BY l.id")
})
public class DefaultCustomerList implements CustomerList {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name = CUSTOMER_LIST_NAME;

    // The link column is in the Customer table. Removal is not cascaded to customers.
    @OneToMany(mappedBy = "customerList", targetEntity = DefaultCustomer.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<Customer> customers = new ArrayList<Customer>();

    public DefaultCustomerList() {
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addCustomer(Customer customer) {
        // The collection alone is not written, so without this link the customer row would be
        // saved with no list. A null customer fails here, and adding the same customer twice puts
        // it in the collection twice.
        customer.setCustomerList(this);
        customers.add(customer);
    }

    @Override
    public void addCustomers(List<Customer> customers) {
        for (Customer customer : customers) {
            // The parameter shadows the field, so each element goes through addCustomer and gets
            // its back link.
            addCustomer(customer);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
