package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.customer.Customer;

public interface CustomerDao extends GenericDao<Customer, Long> {

	/**
	 * One more than the highest customer number in use, 1 when there is none.
	 */
	Long getNextAvailableNumericCustomerNumber();
}
