/*
 * Adds a batch of orders to the order list obtained through GetOrderListCommand, updates that
 * list, and returns the list's id rather than any order id.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveOrdersCommand extends AbstractServiceCommand<Long> {

    private final List<Order> orders;

    public SaveOrdersCommand(final List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public Long execute() {
        OrderList orderList = executeSubcommand(new GetOrderListCommand());
        orderList.addOrders(orders);
        getDaoFactory().getOrderListDao().update(orderList);
        return orderList.getId();
    }

}
