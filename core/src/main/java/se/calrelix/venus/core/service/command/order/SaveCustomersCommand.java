/*
 * Adds a batch of customers to the customer list, which GetCustomerListCommand fetches or creates
 * first, then updates that list through its DAO.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveCustomersCommand extends AbstractServiceCommand<Long> {

    private final List<Customer> customers;

    public SaveCustomersCommand(final List<Customer> customers) {
        this.customers = customers;
    }

    @Override
    public Long execute() {
        CustomerList customerList = executeSubcommand( new GetCustomerListCommand());
        customerList.addCustomers(customers);
        getDaoFactory().getCustomerListDao().update(customerList);
        // The return value is the list's id, not the id of any customer.
        return customerList.getId();
    }

}
