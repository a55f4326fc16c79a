/*
 * Opens the invoice editor on a new invoice.
 */
package se.calrelix.venus.invoicing.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class NewInvoiceAction extends LookupDependantAction<Session> {
    
    public NewInvoiceAction() {
        // Built on the session handler's lookup, with Session as the type this action depends on.
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        InvoiceEditorRegistry.openNew();
    }
    
    @Override
    protected String getIconName() {
        return "page_white_add";
    }
}
