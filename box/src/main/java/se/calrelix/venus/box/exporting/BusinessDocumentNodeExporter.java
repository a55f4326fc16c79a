/*
 * Serialises a business document, but fills it only for invoices; other document kinds produce an
 * empty element. Invoice events are delegated to InvoicingEventNodeExporter, one child each, in
 * the order getEvents returns them.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class BusinessDocumentNodeExporter extends DefaultXmlNodeExporter {
	private final BusinessDocument businessDocument;
	
	BusinessDocumentNodeExporter(BusinessDocument businessDocument) {
		this.businessDocument = businessDocument;
	}
	
	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.BUSINESS_DOCUMENT.createNode();
		if (businessDocument instanceof Invoice) {
			Invoice invoice = (Invoice) businessDocument;
			result.addAttribute("number", invoice.getNumber());
			// Invoice and due dates are optional and go through DateUtilities for their text form.
			if (invoice.getInvoiceDate() != null) {
				result.addAttribute("invoice-date", new DateUtilities(invoice.getInvoiceDate()).toString());
			}
			if (invoice.getDueDate() != null) {
				result.addAttribute("due-date", new DateUtilities(invoice.getDueDate()).toString());
			}
			// Type and reference are written unconditionally, so type must not be null here.
			result.addAttribute("type", invoice.getType().toString());
			result.addAttribute("reference", invoice.getReference());
			// An empty tax message is treated like a missing one.
			if (invoice.getTaxMessage() != null && !invoice.getTaxMessage().equals("")) {
				result.addAttribute("tax-message", invoice.getTaxMessage());
			}
			for (InvoicingEvent event : invoice.getEvents()) {
				XmlNode eventNode = new InvoicingEventNodeExporter(event).getXmlNode();
				result.addChild(eventNode);
			}
		}
		return result;
	}
}
