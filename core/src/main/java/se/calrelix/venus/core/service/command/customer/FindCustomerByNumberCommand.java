/*
 * Passes the customer number, a Long here where article numbers are Strings, to the customer DAO's
 * findByNumber when executed.
 */
package se.calrelix.venus.core.service.command.customer;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The customer with the number, or null.
 */
public class FindCustomerByNumberCommand extends AbstractServiceCommand<Customer> {

	private final Long number;

	public FindCustomerByNumberCommand(Long number) {
		this.number = number;
	}

	@Override
	public Customer execute() {
		return getDaoFactory().getCustomerDao().findByNumber(number);
	}

}
