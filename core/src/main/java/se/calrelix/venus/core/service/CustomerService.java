package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;

/**
 * Customers of one organisation; the fingerprint names the organisation's database.
 */
public interface CustomerService {

	public Customer find(String fingerprint, Long id);

	public Customer findByNumber(String fingerprint, Long number);

	public Customer findByName(String fingerprint, String name);

	public List<Customer> findAllActive(String fingerprint);

	public List<Customer> findAll(String fingerprint);

	/**
	 * Saves the customer; a new customer without a number gets the next customer number.
	 * @return The customer id.
	 */
	public Long save(String fingerprint, Customer customer);

	/**
	 * @return The id of the customer list the customers were added to.
	 */
	public Long saveCustomers(String fingerprint, List<Customer> customers);

	public Long delete(String fingerprint, Customer customer);

	/**
	 * The customer data of the invoices made out to the customer.
	 */
	public List<CustomerData> findCustomerData(String fingerprint, Customer customer);

}
