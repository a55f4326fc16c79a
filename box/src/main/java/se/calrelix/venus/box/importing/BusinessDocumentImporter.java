/*
 * Maps an XML business document node to an Invoice, including its invoicing events. This happens
 * only when the node's type attribute matches one of the accepted type strings; otherwise the
 * result is null. Each business-event child whose data-type is "Invoicing" is converted by
 * InvoicingEventImporter, linked back to the invoice and added to it. Event children of any other
 * data-type are ignored.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Attempts to transform an xml node into an {@code BusinessDocument} object.
 * Will produce an Invoice domain object regardless of whether node represents Invoice, Credit
 * or eventual Cash-receipt.
 */
class BusinessDocumentImporter implements Importer<BusinessDocument> {

    private final XmlNode node;
    /**
     * Holds the toString forms of INVOICE, CASH_RECEIPT and CREDIT. The type attribute must equal
     * one of these strings exactly for any import to happen.
     */
    private static final List<String> invoiceTypes;

    static {
        invoiceTypes = new ArrayList<String>();
        invoiceTypes.add(BusinessDocument.Type.INVOICE.toString());
        invoiceTypes.add(BusinessDocument.Type.CASH_RECEIPT.toString());
        invoiceTypes.add(BusinessDocument.Type.CREDIT.toString());
    }

    /**
     * Gets an invoice importer for the passed invoice node.
     * @param node an invoice node
     */
    BusinessDocumentImporter(XmlNode node) {
        this.node = node;

    }

    /**
     * Imports an invoice and its events from an xml node.
     * @return an invoice object
     */
    @Override
    public BusinessDocument getDomainObject() {
        if (node.hasAttribute("type") && invoiceTypes.contains(node.getAttribute("type"))) {
            Invoice result = OrderEntityFactory.createInvoice();
            if (node.hasAttribute("number")) {
                // The number is parsed as an Integer with no fallback, so a non-numeric value
                // throws NumberFormatException.
                result.setNumber(Integer.valueOf(node.getAttribute("number")));
            }
            if (node.hasAttribute("invoice-date")) {
                result.setInvoiceDate(new se.digitman.util.DateUtilities(node.getAttribute("invoice-date")).get());
            }
            if (node.hasAttribute("due-date")) {
                result.setDueDate(new se.digitman.util.DateUtilities(node.getAttribute("due-date")).get());
            }
            if (node.hasAttribute("reference")) {
                result.setReference(node.getAttribute("reference"));
            }
            if (node.hasAttribute("tax-message")) {
                result.setTaxMessage(node.getAttribute("tax-message"));
            }
            // This check always passes, because the outer condition already required the
            // attribute. The type is resolved here with getByLabel, whereas acceptance above
            // compared the attribute against toString values.
            if (node.hasAttribute("type")) {
                result.setType(BusinessDocument.Type.getByLabel(node.getAttribute("type")));
            }
            if (node.hasChildNamed(BoxDocumentNode.BUSINESS_EVENT.getNodeName())) {
                for (XmlNode businessEventNode : node.getChildren(BoxDocumentNode.BUSINESS_EVENT.getNodeName())) {
                    if (businessEventNode.hasAttribute("data-type") && businessEventNode.getAttribute("data-type").equals("Invoicing")) {
                        InvoicingEvent event = new InvoicingEventImporter(businessEventNode).getDomainObject();
                        // The back reference to the invoice is set before synchronizeIndex runs
                        // and before the event is added to the invoice.
                        event.setInvoice(result);
                        event.synchronizeIndex();
                        result.addEvent(event);
                    }
                }
            }
            return result;
        } else {
            // A node with a missing or unlisted type yields null, so callers have to check the
            // result.
            return null;
        }
    }
}
