package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.order.Order;

public interface OrderDao extends GenericDao<Order, Long> {

	/**
	 * The order with the number, or null.
	 */
	Order findByNumber(Integer number);
}
