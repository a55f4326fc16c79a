/*
 * Opens a journal date dialog over the main window when a session is active and gives it a new
 * journal export action to run. Unlike the general-ledger action, no financial year is required.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.dialog.ReportDateDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public class PrepareExportJournalAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportJournalAction() {
        // Default label, passed on to the labelled constructor so one setup serves both forms.
        this("Dagbok");
    }

    public PrepareExportJournalAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        putValue(NAME, popuptext);
    }

    /**
     * A missing active session makes the call do nothing.
     */
    public void actionPerformed(ActionEvent ev) {
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            ReportDateDialog reportDateDialog = new ReportDateDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ReportDateDialog.ReportType.JOURNAL
            );
            // The only report action here that passes true to the date dialog.
            reportDateDialog.operate(new ExportJournalAction(), true);
        }
    }

    protected String getIconName() {
        return "dagbok";
    }
}
