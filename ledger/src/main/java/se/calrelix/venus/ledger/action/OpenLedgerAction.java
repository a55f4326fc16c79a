/*
 * Opens the window registered as LedgerOverviewTopComponent and gives it focus; the action is
 * bound to the session handler's lookup with Session as its dependency.
 */
package se.calrelix.venus.ledger.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class OpenLedgerAction extends LookupDependantAction<Session> {

    public OpenLedgerAction() {
        super(HandlerFactory.getSessionHandler().getLookup(),Session.class);
    }

    @Override
    protected String getIconName() {
        return "page_white_stack";
    }

    @Override
    public void actionPerformed(ActionEvent e) {        
        // The window is opened before requestActive is called, so it is already shown when it is
        // activated.
        WindowManager.getDefault().findTopComponent("LedgerOverviewTopComponent").open();      
        WindowManager.getDefault().findTopComponent("LedgerOverviewTopComponent").requestActive();
    }
}
