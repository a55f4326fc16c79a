/*
 * JPA DAO for CustomerList, backed by DefaultCustomerList. Its get() returns one list out of all
 * those stored.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerList;

public class JpaCustomerListDao extends JpaGenericDao<CustomerList, Long> implements CustomerListDao {

	public JpaCustomerListDao(EntityManager entityManager) {
		super(DefaultCustomerList.class, entityManager);
	}

	@Override
	public CustomerList get() {
		List<CustomerList> result = findAll();
		// A null or empty result gives null. Otherwise the element at index 0 is taken from a
		// second findAll call. For example, with two lists stored, get() returns whichever one
		// findAll yields first.
		return (result==null || result.isEmpty())? null : findAll().get(0);
	}

}
