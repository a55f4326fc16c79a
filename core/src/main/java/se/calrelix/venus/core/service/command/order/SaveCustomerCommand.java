package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 *  Save a customer and create a customer number if a new customer is being saved and it has no number.
 */
public class SaveCustomerCommand extends AbstractServiceCommand<Long> {
	
	private final Customer customer;

	public SaveCustomerCommand(Customer customer) {
		this.customer = customer;		
	}

	@Override
	public Long execute() {
		// The list is fetched, or created and stored, before the customer is attached to it.
		CustomerList customerList = executeSubcommand(new GetCustomerListCommand());
		customer.setCustomerList(customerList);
		// A non-null id means an existing customer, which is updated with its number left as is.
		if (customer.getId() != null) {
			getDaoFactory().getCustomerDao().update(customer);
		} else {
			if (customer.getNumber() == null) {
				
				// Only new customers with no number get one; a number set by the caller is kept.
				handleEmptyCustomerNumber();
			}
			getDaoFactory().getCustomerDao().save(customer);	
		}
		// For a new customer this is the id that save leaves on the object.
		return customer.getId();
	}

	private void handleEmptyCustomerNumber() {
		String nextKey = InvoicingProperties.NEXT_CUSTOMER_NUMBER.getKey();
		// Uses the stored next number only when it is larger than the DAO's next free number: 500
		// vs 120 gives 500, and 100 vs 120 gives 120. An empty or non-numeric value is ignored.
		if (getDaoFactory().getPropertyDao().findByKey(null, nextKey) != null &&
				getDaoFactory().getPropertyDao().findByKey(null, nextKey).getPropValueAsInteger() != null &&
				Long.valueOf(getDaoFactory().getPropertyDao().findByKey(null, nextKey).getPropValue()) > getDaoFactory().getCustomerDao().getNextAvailableNumericCustomerNumber()) {
			customer.setNumber(Long.valueOf(getDaoFactory().getPropertyDao().findByKey(null, nextKey).getPropValue()));
		} else {
			customer.setNumber(getDaoFactory().getCustomerDao().getNextAvailableNumericCustomerNumber());
		}
	}

}
