/*
 * Prepares the general ledger export by opening a ReportDateDialog of type GENERAL_LEDGER over the
 * main window. The dialog operates a new ExportGeneralLedgerAction. Nothing happens unless an
 * active session with a financial year exists.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.dialog.ReportDateDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public class PrepareExportGeneralLedgerAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportGeneralLedgerAction() {
        // Without popup text, the default name "Huvudbok" is used.
        this("Huvudbok");
    }

    public PrepareExportGeneralLedgerAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        putValue(NAME, popuptext);
    }

    public void actionPerformed(ActionEvent ev) {
        // Both the session and its financial year must be present; otherwise the click does
        // nothing.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null) {
            ReportDateDialog reportDateDialog = new ReportDateDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ReportDateDialog.ReportType.GENERAL_LEDGER
            );
            // The dialog is given the export action to run, with false as the second argument.
            reportDateDialog.operate(new ExportGeneralLedgerAction(), false);
        }
    }

    protected String getIconName() {
        return "huvudbok";
    }
}
