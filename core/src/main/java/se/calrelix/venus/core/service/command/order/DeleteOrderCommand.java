package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the order with its rows, customer data and documents, and returns its id; an order that
 * is not stored gives null.
 */
public class DeleteOrderCommand extends AbstractServiceCommand<Long> {

	private final Order order;

	public DeleteOrderCommand(Order order) {
		this.order = order;
	}

	@Override
	public Long execute() {
		Order stored = getDaoFactory().getOrderDao().findByPrimaryKey(order.getId());
		if (stored == null) {
			return null;
		}
		getDaoFactory().getOrderDao().delete(stored);
		return stored.getId();
	}

}
