/*
 * JPA access to customers stored as DefaultCustomer. It offers lookups by number, by name and by
 * active state, the next free customer number, and the CustomerData rows that belong to one
 * customer.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.domain.customer.CustomerData;
import java.util.List;
import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;

public class JpaCustomerDao extends JpaGenericDao<Customer, Long> implements CustomerDao {

	public JpaCustomerDao(EntityManager entityManager) {
		super(DefaultCustomer.class, entityManager);
	}

	@Override
	public Long getNextAvailableNumericCustomerNumber() {
		// MAX over an empty table yields null in JPQL, so the first customer gets 1. Otherwise one
		// is added, e.g. a highest number of 41 gives 42.
		Long highest = getManager().createQuery("SELECT MAX(c.number) FROM " + getEntityName() + " c", Long.class).getSingleResult();
		return highest == null ? 1L : highest + 1;
	}

	@Override
	public List<Customer> findAll() {
		return getManager().createNamedQuery(Customer.FIND_ALL, Customer.class).getResultList();
	}

	@Override
	public Customer findByNumber(Long number) {
		// The list goes to firstOrNull rather than getSingleResult, which throws on zero or
		// several matches; findByName below works the same way.
		return firstOrNull(getManager().createNamedQuery(Customer.FIND_BY_NUMBER, Customer.class)
				.setParameter("number", number).getResultList());
	}

	@Override
	public Customer findByName(String name) {
		return firstOrNull(getManager().createNamedQuery(Customer.FIND_BY_NAME, Customer.class)
				.setParameter("name", name).getResultList());
	}

	@Override
	public List<Customer> findAllActive() {
		return getManager().createNamedQuery(Customer.FIND_ALL_ACTIVE, Customer.class).getResultList();
	}

	@Override
	public List<CustomerData> findCustomerData(Long customerId) {
		// Rows are matched by the customer's id, not by a Customer object, and sorted by id so
		// they come back in a stable order.
		return getManager().createQuery("SELECT cd FROM DefaultCustomerData cd WHERE cd.customer.id = :customerId ORDER BY cd.id", CustomerData.class)
				.setParameter("customerId", customerId).getResultList();
	}
}
