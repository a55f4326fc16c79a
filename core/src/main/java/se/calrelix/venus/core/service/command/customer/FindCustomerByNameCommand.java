/*
 * Hands the name given at construction to the customer DAO's findByName; names need not be unique,
 * so other customers with the same name are not returned.
 */
package se.calrelix.venus.core.service.command.customer;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The first customer with the name, or null.
 */
public class FindCustomerByNameCommand extends AbstractServiceCommand<Customer> {

	private final String name;

	public FindCustomerByNameCommand(String name) {
		this.name = name;
	}

	@Override
	public Customer execute() {
		return getDaoFactory().getCustomerDao().findByName(name);
	}

}
