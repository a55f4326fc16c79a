/*
 * Delegates to the order DAO's findByNumber. The Integer order number used here is separate from
 * the Long primary key that FindOrderByIdCommand uses.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The order with the number, or null.
 */
public class FindOrderByNumberCommand extends AbstractServiceCommand<Order> {

	private final Integer number;

	public FindOrderByNumberCommand(Integer number) {
		this.number = number;
	}

	@Override
	public Order execute() {
		return getDaoFactory().getOrderDao().findByNumber(number);
	}

}
