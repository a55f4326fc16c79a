/*
 * Declares the list that collects orders, taking them one at a time or in bulk; the constants give
 * its name and query key.
 */
package se.calrelix.venus.core.domain.order;

import java.io.Serializable;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;

public interface OrderList extends Serializable, DomainEntity {

    public static final String ORDER_LIST_NAME = "Orderlista";
    public static final String FIND_ORDER_LIST = "OrderList.findOrderList";

    void addOrder(Order order);

    void addOrders(List<Order> orders);

}
