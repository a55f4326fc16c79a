/*
 * JPA access to orders stored as DefaultOrder, adding a lookup by order number to the operations
 * inherited from JpaGenericDao.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

public class JpaOrderDao extends JpaGenericDao<Order, Long> implements OrderDao {

	public JpaOrderDao(EntityManager entityManager) {
		super(DefaultOrder.class, entityManager);
	}

	@Override
	public Order findByNumber(Integer number) {
		// firstOrNull is used instead of getSingleResult, which would throw when zero or several
		// orders carry the number.
		return firstOrNull(getManager().createNamedQuery(Order.FIND_BY_NUMBER, Order.class)
				.setParameter("number", number).getResultList());
	}
}
