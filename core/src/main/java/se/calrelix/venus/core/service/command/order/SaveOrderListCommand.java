/*
 * Saves a new order list or updates a stored one, depending on whether its id is null, and returns
 * what the DAO hands back.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.OrderList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveOrderListCommand extends AbstractServiceCommand<OrderList> {

    private final OrderList orderList;

    public SaveOrderListCommand(OrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public Object getSynchronizationObject() {
        // All commands for lists of the same runtime class share this synchronization object.
        return this.orderList.getClass();
    }

    @Override
    public OrderList execute() {
        if (orderList.getId() != null) {
            return getDaoFactory().getOrderListDao().update(orderList);
        } else {
            return getDaoFactory().getOrderListDao().save(orderList);
        }
    }

}
