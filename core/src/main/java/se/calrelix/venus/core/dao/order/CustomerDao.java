package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.domain.customer.CustomerData;
import java.util.List;
import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.customer.Customer;

public interface CustomerDao extends GenericDao<Customer, Long> {

	/**
	 * One more than the highest customer number in use, 1 when there is none.
	 */
	Long getNextAvailableNumericCustomerNumber();

	/**
	 * The customer with the number, or null.
	 */
	Customer findByNumber(Long number);

	/**
	 * The first customer with the name, or null.
	 */
	Customer findByName(String name);

	/**
	 * The customers that are not passive.
	 */
	List<Customer> findAllActive();

	/**
	 * The customer data of the orders made out to the customer.
	 */
	List<CustomerData> findCustomerData(Long customerId);
}
