/*
 * Returns the business event stored under the given id, using the business event DAO's primary key
 * lookup with no further checks.
 */
package se.calrelix.venus.core.service.command.ledger;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindBusinessEventByIdCommand extends AbstractServiceCommand<BusinessEvent> {

	private final Long id;

	public FindBusinessEventByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public BusinessEvent execute() {
		return getDaoFactory().getBusinessEventDao().findByPrimaryKey(id);
	}
}
