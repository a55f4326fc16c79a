/*
 * Returns the stored order list, or on first use creates a DefaultOrderList and saves it, handing
 * back the object the DAO's save returns; SaveOrderCommand and SaveOrdersCommand depend on it.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.OrderList;
import se.calrelix.venus.core.domain.order.impl.DefaultOrderList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Get the orderlist or create a new one if none exists
 */
public class GetOrderListCommand extends AbstractServiceCommand<OrderList> {

    @Override
    public OrderList execute() {
        OrderList result = getDaoFactory().getOrderListDao().get();
        if (result == null) {
        	OrderList create = new DefaultOrderList();
        	result = getDaoFactory().getOrderListDao().save(create);
        }
        return result;
    }

}
