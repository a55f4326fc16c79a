/*
 * Asks for a VAT period in its own dialog and gives it a new VAT-report export action, but only
 * while a session is active. The base class is built on the session lookup and the financial-year
 * type.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.accounting.gui.dialog.VatPeriodAwarePeriodDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public class PrepareExportVatReportAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportVatReportAction() {
        // Default label, passed on to the labelled constructor so both forms share one setup.
        this("Momsrapport");
    }

    public PrepareExportVatReportAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        putValue(NAME, popuptext);
    }

    /**
     * Uses the VAT-period-aware dialog instead of the report date dialog. The dialog is modal and
     * has no owner window.
     */
    public void actionPerformed(ActionEvent ev) {
        // Without an active session nothing happens, and no financial year is checked here.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            VatPeriodAwarePeriodDialog dialog = new VatPeriodAwarePeriodDialog(null, true);
            dialog.operate(new ExportVatReportAction());
        }
    }

    protected String getIconName() {
        return "momsrapport";
    }
}
