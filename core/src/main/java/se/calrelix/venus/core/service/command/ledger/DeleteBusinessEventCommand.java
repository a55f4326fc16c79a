/*
 * Deletes a stored business event, looked up again by the id of the given one; an unknown id is
 * ignored. For an invoicing event tied to an invoice, the invoice's event list is rebuilt without
 * that event before the DAO delete.
 */
package se.calrelix.venus.core.service.command.ledger;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DeleteBusinessEventCommand extends AbstractServiceCommand<Void> {

	private final BusinessEvent businessEvent;

	public DeleteBusinessEventCommand(BusinessEvent businessEvent) {
		this.businessEvent = businessEvent;
	}

	@Override
	public Void execute() {
		BusinessEvent stored = getDaoFactory().getBusinessEventDao().findByPrimaryKey(businessEvent.getId());
		if (stored == null) {
			return null;
		}
		if (stored instanceof InvoicingEvent && ((InvoicingEvent) stored).getInvoice() != null) {
			// The invoice cascades to its events, so the event leaves the invoice's list first.
			Invoice invoice = ((InvoicingEvent) stored).getInvoice();
			// The loop re-adds every other event from the list taken before clearing, comparing
			// events by identity.
			List<InvoicingEvent> events = invoice.getEvents();
			invoice.clearEvents();
			for (InvoicingEvent event : events) {
				if (event != stored) {
					invoice.addEvent(event);
				}
			}
		}
		getDaoFactory().getBusinessEventDao().delete(stored);
		return null;
	}
}
