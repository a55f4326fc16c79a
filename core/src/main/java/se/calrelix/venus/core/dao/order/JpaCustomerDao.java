package se.calrelix.venus.core.dao.order;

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
		Long highest = getManager().createQuery("SELECT MAX(c.number) FROM " + getEntityName() + " c", Long.class).getSingleResult();
		return highest == null ? 1L : highest + 1;
	}
}
