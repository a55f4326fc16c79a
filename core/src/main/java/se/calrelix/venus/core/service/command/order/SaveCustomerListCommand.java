/*
 * Persists a customer list and returns the list the DAO hands back, using update when the list
 * already carries an id and save when it does not.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveCustomerListCommand extends AbstractServiceCommand<CustomerList> {
	
	private final CustomerList customerList;
	
	public SaveCustomerListCommand(CustomerList customerList) {
		this.customerList = customerList;		
	}

	@Override
	public CustomerList execute() {
		// A null id marks a list that has not been stored yet.
		if (customerList.getId() != null) {
			return getDaoFactory().getCustomerListDao().update(customerList);
		} else {
			return getDaoFactory().getCustomerListDao().save(customerList);
		}
	}

}
