/*
 * Deletes one invoice through the active session's order service, but only after the user confirms
 * in a yes/no dialog.
 */
package se.calrelix.venus.invoicing.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public final class DeleteInvoiceAction extends VenusAction {
    
    private final Invoice invoice;
    
    public DeleteInvoiceAction(Invoice invoiceEntity) {
        super("Ta bort faktura");
        this.invoice = invoiceEntity;
    }
    
    @Override
    public void performTask(Object... params) {
        // Any answer other than YES leaves the invoice untouched.
        if (VenusDialog.showYesNoDialog("Vill du verkligen ta bort dokumentet?").equals(VenusDialog.Result.YES)) {
            HandlerFactory.getSessionHandler().getActiveSession().getOrderService().deleteInvoice(invoice);
        }
    }
}
