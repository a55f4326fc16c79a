/*
 * Returns every stored customer from the customer DAO's findAll, with no active filter, unlike
 * FindAllActiveCustomersCommand.
 */
package se.calrelix.venus.core.service.command.customer;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllCustomersCommand extends AbstractServiceCommand<List<Customer>> {

	@Override
	public List<Customer> execute() {
		return getDaoFactory().getCustomerDao().findAll();
	}

}
