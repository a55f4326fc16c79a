/*
 * Returns every order from the order DAO's findAll, unfiltered and in the order the DAO gives.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllOrdersCommand extends AbstractServiceCommand<List<Order>> {

	@Override
	public List<Order> execute() {
		return getDaoFactory().getOrderDao().findAll();
	}

}
