/*
 * Returns the customer data records linked to a customer, the same records DeleteCustomerCommand
 * unlinks before deleting. Only the customer's id is read, so any Customer object carrying that id
 * will do.
 */
package se.calrelix.venus.core.service.command.customer;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The customer data of the orders made out to the customer.
 */
public class FindCustomerDataCommand extends AbstractServiceCommand<List<CustomerData>> {

	private final Customer customer;

	public FindCustomerDataCommand(Customer customer) {
		this.customer = customer;
	}

	@Override
	public List<CustomerData> execute() {
		return getDaoFactory().getCustomerDao().findCustomerData(customer.getId());
	}

}
