/*
 * Opens a report date dialog over the main window for the income statement when a session is
 * active, and passes it a new income-statement export action. The base class is built on the
 * session lookup and the financial-year type.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.dialog.ReportDateDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public class PrepareExportIncomeStatementReportAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportIncomeStatementReportAction() {
        // Default label, routed through the labelled constructor so both constructors share one
        // setup.
        this("Resultatrapport");
    }

    public PrepareExportIncomeStatementReportAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        putValue(NAME, popuptext);
    }

    /**
     * Needs only an active session. The date dialog drives the income-statement export with false,
     * as the balance sheet does.
     */
    public void actionPerformed(ActionEvent ev) {
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            ReportDateDialog reportDateDialog = new ReportDateDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ReportDateDialog.ReportType.INCOME_STATEMENT
            );
            // A fresh export action is created on every invocation rather than kept in a field.
            reportDateDialog.operate(new ExportIncomeStatementReportAction(), false);
        }
    }

    protected String getIconName() {
        return "resultat";
    }
}
