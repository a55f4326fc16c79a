/*
 * Fetches the stored customer list through the DAO and, when none exists yet, saves a new
 * DefaultCustomerList so later commands always have a list to attach customers to.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Get the customer list or create a new one if none exists
 */
public class GetCustomerListCommand extends AbstractServiceCommand<CustomerList> {

	@Override
	public CustomerList execute() {
		CustomerList result = getDaoFactory().getCustomerListDao().get();
        if (result == null) {
        	CustomerList create = new DefaultCustomerList();
        	// Keeps the object returned by save rather than the local instance.
        	result = getDaoFactory().getCustomerListDao().save(create);
        }	
        return result;
    }

}
