/*
 * Starts a new invoice from an existing one: performTask deep-copies the invoice's order, strips
 * ids and numbers so the copy is unsaved, and opens the copy's invoice in the editor.
 */
package se.calrelix.venus.invoicing.action;

import org.apache.commons.lang3.SerializationUtils;

import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.VenusAction;

public class OpenInvoiceAsCopyAction extends VenusAction {

	private final Invoice invoice;

	public OpenInvoiceAsCopyAction(Invoice invoice) {
		super("Kopiera faktura");
		this.invoice = invoice;
	}

	@Override
	public void performTask(Object... params) {

		// We need a deep copy of the invoice

		Order order = SerializationUtils.clone(invoice.getOrder());
		// The clone is a serialization round trip, so the changes below never reach the source
		// order or invoice.
		order.makeTransient();

		order.getInvoice().setId(null);
		// Copying a credit invoice or cash receipt therefore gives an ordinary invoice, and its
		// events are not carried over.
		order.getInvoice().setType(BusinessDocument.Type.INVOICE);
		order.getInvoice().clearEvents();
		order.getInvoice().getState();
		order.setNumber(null);
		order.getInvoice().setNumber(null);
		order.getCustomerData().setId(null);

		// Each row loses its id and is pointed at the copy's invoice instead of the source's.
		for (ArticleData articleData : order.getArticleDataSet()) {
			articleData.setId(null);
			articleData.setInvoice(order.getInvoice());
		}

		// Open the unsaved copy in the editor

		InvoiceEditorRegistry.open(order.getInvoice());
	}
}
