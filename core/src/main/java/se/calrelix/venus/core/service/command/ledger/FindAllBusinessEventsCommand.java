/*
 * Returns every business event exactly as the business event DAO's findAll gives them, with no
 * sorting or filtering.
 */
package se.calrelix.venus.core.service.command.ledger;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllBusinessEventsCommand extends AbstractServiceCommand<List<BusinessEvent>> {

	@Override
	public List<BusinessEvent> execute() {
		return getDaoFactory().getBusinessEventDao().findAll();
	}
}
