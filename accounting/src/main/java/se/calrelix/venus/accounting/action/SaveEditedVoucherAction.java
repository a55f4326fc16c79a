/*
 * Saves the voucher open in the editor window, then opens the registration guide when it is the
 * default. Enablement depends on a lookup of saveable vouchers and on the session's financial
 * year. The constructor registers that lookup and, once the window system is ready, looks up the
 * editor window that actionPerformed later uses.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngine;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class SaveEditedVoucherAction extends LookupDependantAction<Voucher> {
    /**
     * Assigned only in the UI-ready callback, so it stays null until the window system has
     * started.
     */
    private VoucherEditorTopComponent tc;

    public SaveEditedVoucherAction() {
        super(VoucherContexts.getInstance().getSaveableVoucherLookup(), Voucher.class);
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // Found by its window id and cast, so the registered component must be a
                // VoucherEditorTopComponent.
                tc = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tc.queueForSaving();
        RegistrationGuideEngine.openRegistrationGuideIfDefault();
    }

    @Override
    protected String getIconName() {
        return "disk";
    }

    @Override
    protected boolean getSpecialisedEnableState() {
        FinancialYear financialYear = (FinancialYear) HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);
        // A missing financial year disables the action, and so does a CLOSED one; any other status
        // enables it.
        return financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
    }
}
