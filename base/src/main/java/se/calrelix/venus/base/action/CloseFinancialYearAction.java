/*
 * Performs the close-financial-year step: after the user confirms, it passes the active session's
 * financial year id to the shared FinancialYearDialog instance, which does the closing.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.gui.dialog.FinancialYearDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class CloseFinancialYearAction extends VenusAction {

    public CloseFinancialYearAction() {
        super("Avsluta räkenskapsår");
    }

    @Override
    public void performTask(Object... params) {
        // Asks only when the active session's financial year has status END_OF_YEAR. This assumes
        // an active session with a financial year.
        if (HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStatus().equals(FinancialYear.Status.END_OF_YEAR)
                && VenusDialog.showYesNoDialog("Vill du stänga räkenskapsåret?").equals(VenusDialog.Result.YES)) {
            // The id is read again from the session handler instead of from the year object
            // checked above.
            FinancialYearDialog.getInstance().closeFinancialYear(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId());
        }
    }

    @Override
    public String getName() {
        // This is the same text given to the superclass constructor, so change both together.
        return "Avsluta räkenskapsår";
    }
}
