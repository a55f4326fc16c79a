/*
 * Credits a batch of invoices in one go. setup asks one yes/no question for the whole selection
 * and stores the answer in ok, which performTaskForEntity checks for each invoice. For each
 * invoice it has the order service create and save a credit invoice and reloads it by the returned
 * id. It then saves a crediting event in the ledger that names that credit invoice's number and
 * opens the credit invoice in the editor.
 */
package se.calrelix.venus.invoicing.action;

import java.util.Collection;
import java.util.Date;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Action för att kreditera markerade fakturor
 * genom att skapa en kreditfaktura för varje faktura.
 *
 */
public class SetInvoiceToCreditedAction extends MultipleInstanceAction<Invoice> {

	private boolean ok;
	
	public SetInvoiceToCreditedAction() {
		super("Kreditera", Invoice.class);
	}

	@Override
	protected void setup(Collection<Invoice> objects) {
		ok = VenusDialog.showYesNoDialog("Alla markerade fakturor kommer att krediteras! Vill du forts\u00e4tta?") == VenusDialog.Result.YES;
	}

	@Override
	protected void performTaskForEntity(Invoice origin) {

		if (ok) {
			// The event carries the amount 0.0 and today's date; the crediting is described by its
			// message.
			final InvoicingEvent invoicingEvent = new InvoicingEvent(origin, InvoicingEvent.Type.CREDITING, 0.0);
			invoicingEvent.setDate(new Date());
			final Long invoiceId = HandlerFactory.getSession().getOrderService().createAndSaveCreditInvoice(origin);
			// Reloading by id gives the saved credit invoice, whose number is needed for the
			// message.
			final Invoice invoice = HandlerFactory.getSession().getOrderService().findInvoiceById(invoiceId);
			invoicingEvent.setMessage("Krediterad genom faktura " + invoice.getNumber());
			HandlerFactory.getSession().getLedgerService().save(invoicingEvent);
			openInvoice(invoice);
		}
	}

	private void openInvoice(Invoice invoice) {
		InvoiceEditorRegistry.open(invoice);
	}
}
