/*
 * Supplies the actions offered for an invoice; any other object gets an empty list and a null
 * default action. Every invoice gets open, go-to-customer and copy actions, plus delete and credit
 * depending on its state and type, and opening is the default.
 */
package se.calrelix.venus.invoicing.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.crossmodule.ContextActionProvider;

public class InvoicingContextActionProvider implements ContextActionProvider {

	@Override
	public List<Action> getActionsFor(Object entity) {
		List<Action> result = new ArrayList<>();
		if (entity instanceof Invoice) {

			Invoice invoice = (Invoice) entity;

			result.add(new OpenInvoiceAction(invoice));
			result.add(new OpenRelatingCustomerAction(invoice));
			result.add(new OpenInvoiceAsCopyAction(invoice));

			// Deletion is offered only while the invoice is unsent.
			if (invoice.getState() == Invoice.State.UNSENT) {
				result.add(new DeleteInvoiceAction(invoice));
			}

			// Crediting is offered for ordinary invoices and cash receipts not yet credited or
			// rectified; the action is built without the invoice and works on the collection it is
			// handed.
			if (invoice.isOneOf(new BusinessDocument.Type[]{BusinessDocument.Type.INVOICE, BusinessDocument.Type.CASH_RECEIPT}) &&
					!(invoice.getState() == Invoice.State.CREDITED || invoice.getState() == Invoice.State.RECTIFIED)) {
				result.add(new SetInvoiceToCreditedAction());
			}
		}

		return result;
	}

	@Override
	public Action getDefaultActionFor(Object entity) {
		if (entity instanceof Invoice) {
			Invoice invoice = (Invoice) entity;
			return new OpenInvoiceAction(invoice);
		}
		return null;
	}
}
