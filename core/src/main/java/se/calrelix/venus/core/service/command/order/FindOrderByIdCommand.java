/*
 * Looks up one order by its Long primary key through the order DAO. What a missing or null id
 * yields is left to the DAO.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrderByIdCommand extends AbstractServiceCommand<Order> {

	private final Long id;

	public FindOrderByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Order execute() {
		return getDaoFactory().getOrderDao().findByPrimaryKey(id);
	}

}
