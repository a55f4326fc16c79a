/*
 * Opens the invoice given at construction in the invoice editor. The same invoice is opened every
 * time the action runs.
 */
package se.calrelix.venus.invoicing.action;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.VenusAction;

public final class OpenInvoiceAction extends VenusAction {
    
    private final Invoice invoice;
    
    public OpenInvoiceAction(Invoice invoice) {
        super("\u00d6ppna faktura");
        this.invoice = invoice;
    }
    
    @Override
    public void performTask(Object... params) {
        InvoiceEditorRegistry.open(invoice);
    }
}
