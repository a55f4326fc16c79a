/*
 * Opens the voucher number series dialog. The action depends on FinancialYear objects in the
 * session lookup and is enabled only while that year exists and is not CLOSED.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.accounting.gui.dialog.VoucherNumberSeriesDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class EditVoucherNumberSeriesAction extends LookupDependantAction<FinancialYear> {

    public EditVoucherNumberSeriesAction() {

        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every call, with no owner window, so no dialog instance is kept
        // between uses.
        new VoucherNumberSeriesDialog(null, true).setVisible(true);
    }

    protected String getIconName() {

        return "report_edit";
    }

    protected boolean getSpecialisedEnableState() {

        FinancialYear financialYear = HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);
        return financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
    }

}
