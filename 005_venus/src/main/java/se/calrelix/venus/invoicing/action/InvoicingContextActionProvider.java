/*
 * Supplies the actions offered for a selected entity. An Invoice gets open, show-customer and copy
 * actions, and also delete while it is unsent. Any other object gets an empty list and no default
 * action.
 */
package se.calrelix.venus.invoicing.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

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
            
            // Delete is offered only in state UNSENT. An invoice in any other state keeps the
            // other three actions.
            if (invoice.getState() == Invoice.State.UNSENT) {
                result.add(new DeleteInvoiceAction(invoice));
            }
        }
        
        return result;
    }

    @Override
    public Action getDefaultActionFor(Object entity) {
        if (entity instanceof Invoice) {
            Invoice invoice = (Invoice) entity;
            return new OpenInvoiceAction(invoice);
        } else {
            // Null means there is no default action for objects that are not invoices.
            return null;
        }
    }
}
