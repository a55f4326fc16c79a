package se.calrelix.venus.core.service.command.customer;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the customer and returns its id; a customer that is not stored gives null. Invoices
 * keep their own copy of the customer's data.
 */
public class DeleteCustomerCommand extends AbstractServiceCommand<Long> {

	private final Customer customer;

	public DeleteCustomerCommand(Customer customer) {
		this.customer = customer;
	}

	@Override
	public Long execute() {
		Customer stored = getDaoFactory().getCustomerDao().findByPrimaryKey(customer.getId());
		if (stored == null) {
			return null;
		}
		for (CustomerData customerData : getDaoFactory().getCustomerDao().findCustomerData(stored.getId())) {
			customerData.setCustomer(null);
		}
		getDaoFactory().getCustomerDao().delete(stored);
		return stored.getId();
	}

}
