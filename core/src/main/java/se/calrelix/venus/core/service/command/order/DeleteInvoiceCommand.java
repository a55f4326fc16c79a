package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the invoice and returns its id; an invoice that is not stored gives null. An order that
 * holds no other document goes with it, together with its rows and customer data.
 */
public class DeleteInvoiceCommand extends AbstractServiceCommand<Long> {

	private final Invoice invoice;

	public DeleteInvoiceCommand(Invoice invoice) {
		this.invoice = invoice;
	}

	@Override
	public Long execute() {
		Invoice stored = getDaoFactory().getInvoiceDao().findByPrimaryKey(invoice.getId());
		if (stored == null) {
			return null;
		}
		Order order = stored.getOrder();
		if (order != null && order.getBusinessDocuments().size() <= 1) {
			getDaoFactory().getOrderDao().delete(order);
		} else {
			// The order keeps its other documents, which would save this one again at commit.
			getDaoFactory().getInvoiceDao().deleteById(stored.getId());
		}
		return stored.getId();
	}

}
