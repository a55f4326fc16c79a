/*
 * JPA DAO for OrderList, backed by DefaultOrderList. Its get() returns a single list.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.order.OrderList;
import se.calrelix.venus.core.domain.order.impl.DefaultOrderList;

public class JpaOrderListDao extends JpaGenericDao<OrderList, Long> implements OrderListDao {

	public JpaOrderListDao(EntityManager entityManager) {
		super(DefaultOrderList.class, entityManager);
	}

	@Override
	public OrderList get() {
		List<OrderList> result = findAll();
		// Returns null when findAll gives null or an empty list. Otherwise it returns index 0 of a
		// fresh findAll call.
		return (result==null || result.isEmpty())? null : findAll().get(0);
	}
}
