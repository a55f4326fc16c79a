/*
 * Storage for OrderList, with a get() that returns a single list instead of a collection.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.order.OrderList;

public interface OrderListDao extends GenericDao<OrderList, Long> {
	
	OrderList get();

}
