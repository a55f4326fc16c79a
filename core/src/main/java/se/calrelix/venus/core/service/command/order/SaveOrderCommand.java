/*
 * Attaches an order to the order list, which GetOrderListCommand fetches or creates, then updates
 * the order when it has an id or saves it when not, returning the DAO's result.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveOrderCommand extends AbstractServiceCommand<Order> {

    private final Order order;

    public SaveOrderCommand(Order order) {
        this.order = order;
    }

    @Override
    public Object getSynchronizationObject() {
        // All orders of one runtime class yield the same synchronization object.
        return this.order.getClass();
    }

    @Override
    public Order execute() {
        OrderList orderList = executeSubcommand(new GetOrderListCommand()); 
        order.setOrderList(orderList);
        if (order.getId() != null) {
            return getDaoFactory().getOrderDao().update(order);
        }
        return getDaoFactory().getOrderDao().save(order);
    }

}
