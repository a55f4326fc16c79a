/*
 * Opens a report date dialog over the main window for the balance sheet when a session is active,
 * and hands it a new balance-sheet export action to run. The base class is built on the session
 * lookup and the financial-year type. No state is kept between calls.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.dialog.ReportDateDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public class PrepareExportBalanceSheetReportAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportBalanceSheetReportAction() {
        // The no-argument form supplies a default label and goes through the labelled constructor,
        // so both forms share the same lookup setup.
        this("Balansrapport");
    }

    public PrepareExportBalanceSheetReportAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        // The given text replaces the action's display name.
        putValue(NAME, popuptext);
    }

    /**
     * Needs only an active session, not a financial year. The date dialog drives the balance-sheet
     * export with false, where the journal action passes true.
     */
    public void actionPerformed(ActionEvent ev) {
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            ReportDateDialog reportDateDialog = new ReportDateDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ReportDateDialog.ReportType.BALANCE_SHEET
            );
            reportDateDialog.operate(new ExportBalanceSheetReportAction(), false);
        }
    }

    protected String getIconName() {
        return "balans";
    }
}
