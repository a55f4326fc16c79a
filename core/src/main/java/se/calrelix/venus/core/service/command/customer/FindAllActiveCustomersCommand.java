/*
 * Delegates to the customer DAO's findAllActive when executed; leaving out passive customers is
 * that query's work, not this command's.
 */
package se.calrelix.venus.core.service.command.customer;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The customers that are not passive.
 */
public class FindAllActiveCustomersCommand extends AbstractServiceCommand<List<Customer>> {

	@Override
	public List<Customer> execute() {
		return getDaoFactory().getCustomerDao().findAllActive();
	}

}
