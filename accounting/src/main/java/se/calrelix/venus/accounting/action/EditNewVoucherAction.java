/*
 * Starts a new voucher while the session's FinancialYear exists and is not CLOSED. Once the window
 * system is ready, the constructor finds the voucher list and voucher editor windows.
 * actionPerformed then calls openSimple on the list, opens the editor if it is closed, and
 * publishes a fresh Voucher through VoucherContexts.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.gui.VoucherListTopComponent;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class EditNewVoucherAction extends LookupDependantAction<FinancialYear> {

    /**
     * Both windows stay null until invokeWhenUIReady runs, so actionPerformed must not run before
     * the window system is ready.
     */
    private VoucherListTopComponent tl;
    private VoucherEditorTopComponent tc;

    public EditNewVoucherAction() {

        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                tl = (VoucherListTopComponent) WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
                tc = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        tl.openSimple();
        if (!tc.isOpened()) {
            tc.open();
        }
        // A new Voucher object is made on each call, so nothing from an earlier edit is reused.
        VoucherContexts.getInstance().setVoucherToEdit(new Voucher());
    }

    protected String getIconName() {

        return "application_add";
    }

    protected boolean getSpecialisedEnableState() {

        FinancialYear financialYear = HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);
        return financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
    }

}
