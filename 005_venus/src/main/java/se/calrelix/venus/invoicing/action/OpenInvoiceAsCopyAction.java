/*
 * Opens an editor on a new invoice built from a deep copy of the given invoice's order. Ids and
 * numbers are then cleared on the copy, so it no longer carries the source's identity.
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
        // Cloning through serialization copies the whole order graph, so edits to the copy leave
        // the source order, invoice and rows unchanged.
        Order order = (Order) SerializationUtils.clone(invoice.getOrder());
        order.makeTransient();
        
        order.getInvoice().setId(null);
        // The type is reset to INVOICE whatever the source document's type was.
        order.getInvoice().setType(BusinessDocument.Type.INVOICE);
        order.getInvoice().clearEvents();
        order.getInvoice().getState();
        order.setNumber(null);
        order.getInvoice().setNumber(null);
        order.getCustomerData().setId(null);
        
        // Each copied row loses its id and is pointed at the copy's invoice, not the source
        // invoice.
        for (ArticleData articleData : order.getArticleDataSet()) { 
            articleData.setId(null);
            articleData.setInvoice(order.getInvoice());
        }
        
        InvoiceEditorRegistry.open(order.getInvoice(), true);
    }
}
