package se.calrelix.venus.core.service.command.ledger;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Validates the event and stores it. A new invoicing event is first added to the stored invoice,
 * so its validation sees the events already registered on that invoice.
 */
public class SaveBusinessEventCommand extends AbstractServiceCommand<BusinessEvent> {

	private final BusinessEvent businessEvent;

	public SaveBusinessEventCommand(BusinessEvent businessEvent) {
		this.businessEvent = businessEvent;
	}

	@Override
	public BusinessEvent execute() {
		if (businessEvent.getId() != null) {
			BusinessEvent updated = getDaoFactory().getBusinessEventDao().update(businessEvent);
			updated.validate();
			return updated;
		}
		if (businessEvent instanceof InvoicingEvent) {
			InvoicingEvent invoicingEvent = (InvoicingEvent) businessEvent;
			if (invoicingEvent.getInvoice() != null && invoicingEvent.getInvoice().getId() != null) {
				Invoice storedInvoice = getDaoFactory().getInvoiceDao().findByPrimaryKey(invoicingEvent.getInvoice().getId());
				storedInvoice.addEvent(invoicingEvent);
			}
		}
		businessEvent.validate();
		return getDaoFactory().getBusinessEventDao().save(businessEvent);
	}
}
