/*
 * Looks up one customer by primary key through the customer DAO, the same way
 * DeleteCustomerCommand re-reads a customer before deleting it.
 */
package se.calrelix.venus.core.service.command.customer;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindCustomerByIdCommand extends AbstractServiceCommand<Customer> {

	private final Long id;

	public FindCustomerByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Customer execute() {
		return getDaoFactory().getCustomerDao().findByPrimaryKey(id);
	}

}
