package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Transforms an {@code XmlNode} with invoicing event attributes into an {@code InvoicingEvent}
 * domain object.
 */
class InvoicingEventImporter implements Importer<InvoicingEvent> {

    private final XmlNode node;

    InvoicingEventImporter(XmlNode node) {
        this.node = node;

    }

    /**
     * Transforms an {@code XmlNode} with invoicing event attributes into an {@code InvoicingEvent}
     * domain object.
     * @return an {@code InvoicingEvent} object
     */
    @Override
    public InvoicingEvent getDomainObject() {
        InvoicingEvent result = new InvoicingEvent();
        if (node.hasAttribute("amount")) {
            // The amount must use a dot separator, or Double.valueOf throws.
            result.setAmount(Double.valueOf(node.getAttribute("amount")));
        }
        // Empty type, account number and message are left unset rather than stored empty.
        if (node.hasAttribute("type") && !node.getAttribute("type").equals("")) {
            result.setType(InvoicingEvent.Type.getByMessage(node.getAttribute("type")));
        }
        if (node.hasAttribute("account-number") && !node.getAttribute("account-number").equals("")) {
            result.setAccountNumber(node.getAttribute("account-number"));
        }
        // Unlike the other attributes, the date is read without a presence check, so every event
        // node is expected to carry it.
        result.setDate(new se.digitman.util.DateUtilities(node.getAttribute("date")).get());
        if (node.hasAttribute("message") && !node.getAttribute("message").equals("")) {
            result.setMessage(node.getAttribute("message"));
        }
        return result;
    }
}
