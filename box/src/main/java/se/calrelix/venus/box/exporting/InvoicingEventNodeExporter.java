/*
 * Writes a business event as an element with its date and optional message. Invoicing events also
 * get a data-type marker, an amount, an account number and a type.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class InvoicingEventNodeExporter extends DefaultXmlNodeExporter {
	private final BusinessEvent event;

	InvoicingEventNodeExporter(BusinessEvent event) {
		this.event = event;
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.BUSINESS_EVENT.createNode();
		result.addAttribute("date", new DateUtilities(event.getDate()).toString());
		if (event.getMessage() != null && !event.getMessage().equals("")) {
			result.addAttribute("message", event.getMessage());
		}
		// Other event kinds get only date and message, with no data-type attribute.
		if (event instanceof InvoicingEvent) {
			InvoicingEvent invoicingEvent = (InvoicingEvent) event;
			result.addAttribute("data-type", "Invoicing");
			// getAmount is dereferenced directly, so it must be non-null; a zero amount leaves the
			// attribute out.
			if (invoicingEvent.getAmount().doubleValue() != 0) {
				result.addAttribute("amount", String.valueOf(invoicingEvent.getAmount()));
			}
			if (invoicingEvent.getAccountNumber() != null &&
					!invoicingEvent.getAccountNumber().equals("")) {
				result.addAttribute("account-number", invoicingEvent.getAccountNumber());
			}
			result.addAttribute("type", invoicingEvent.getType().toString());
		}
		return result;
	}
}
