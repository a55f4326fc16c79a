/*
 * Builds a business-document element, currently for invoices only. For an Invoice it writes the
 * header attributes and then adds one child element for each invoicing event. Each event element
 * starts from BusinessEventNodeExporter and is then given the invoicing-specific attributes. Any
 * other BusinessDocument subtype yields an element with no attributes or children.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.digitman.lightxml.XmlNode;

/**
 * For exporting a BusinessDocument in the BoxDocument format.
 * 
 * Currently handles only invoices.
 * 
 */
class BusinessDocumentNodeExporter extends DefaultXmlNodeExporter {

    private final BusinessDocument businessDocument;

    BusinessDocumentNodeExporter(final BusinessDocument businessDocument) {
        this.businessDocument = businessDocument;
    }
    
    @Override
    public XmlNode getXmlNode() {
        final XmlNode result = BoxDocumentNode.BUSINESS_DOCUMENT.createNode();
        // A document that is not an Invoice skips this block and returns the element exactly as
        // created.
        if (businessDocument instanceof Invoice) {
            final Invoice invoice = (Invoice)businessDocument;
            result.addAttribute("number", invoice.getNumber());
            result.addAttribute("invoice-date", invoice.getInvoiceDate());
            result.addAttribute("due-date", invoice.getDueDate());
            result.addAttribute("type", invoice.getType().toString());
            result.addAttribute("reference", invoice.getReference());
            // The tax message is optional: it is left out when null or an empty string.
            if (invoice.getTaxMessage() != null && !invoice.getTaxMessage().equals("")) {
                result.addAttribute("tax-message", invoice.getTaxMessage());
            }
            for (InvoicingEvent event : invoice.getEvents()) {
                // The base event element comes from the shared event exporter, and the extra
                // attributes are added to it afterwards. Children follow the order of getEvents.
                XmlNode eventNode = new BusinessEventNodeExporter(event).getXmlNode();
                eventNode.addAttribute("data-type", "Invoicing");
                eventNode.addAttribute("amount", String.valueOf(event.getAmount()));
                // The account number is left out when null or empty, so an event without an
                // account still gets its amount and type.
                if (event.getAccountNumber() != null && !event.getAccountNumber().equals("")) {
                    eventNode.addAttribute("account-number", event.getAccountNumber());
                }
                eventNode.addAttribute("type", event.getType().toString());
                result.addChild(eventNode);
            }
        }
        return result;
    }
}
