/*
 * Saves an invoice through the order service. It uses the invoice given at construction, or
 * otherwise whatever invoice the invoice editor lookup holds when the action runs.
 */
package se.calrelix.venus.invoicing.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class SaveInvoiceAction extends LookupDependantAction<Invoice> {
    
    /**
     * Null when built without an invoice. Each run then takes the invoice from the editor lookup.
     */
    private Invoice invoice = null;
    
    public SaveInvoiceAction() {
        // Depends on the Invoice results in the invoice editor lookup.
        super(InvoiceEditorRegistry.getEditorLookup().lookupResult(Invoice.class));
    }
    
    public SaveInvoiceAction(Invoice invoice) {
        super(InvoiceEditorRegistry.getEditorLookup().lookupResult(Invoice.class));
        this.invoice = invoice;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {  
        Invoice invoiceToSave = invoice;
        if (invoiceToSave == null) {
            // Runs before the invoice is read from the lookup. The path with an invoice given at
            // construction skips this step.
            InvoiceEditorRegistry.synchronizeData();
            invoiceToSave = InvoiceEditorRegistry.getEditorLookup().lookup(Invoice.class);
        }
        
        HandlerFactory.getSession().getOrderService().saveInvoice(invoiceToSave);
    }
    
    @Override
    protected String getIconName() {
        return "page_save";
    }
}
