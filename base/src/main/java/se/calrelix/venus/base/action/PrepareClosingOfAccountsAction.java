/*
 * After the user confirms a yes/no dialog that shows the year's start and stop dates, updates the
 * year's status through the financial year service of the session for that year's fingerprint. It
 * then fires an UPDATE event for the year.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.service.FinancialYearServiceProxy;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.util.DateUtilities;

/**
 * Starts the closing period of an open financial year: its status becomes END_OF_YEAR.
 */
public class PrepareClosingOfAccountsAction extends VenusAction {

    private final FinancialYear financialYear;

    public PrepareClosingOfAccountsAction(FinancialYear financialYear) {
        super("Påbörja bokslut");
        this.financialYear = financialYear;
    }

    @Override
    public void performTask(Object... params) {
        if (VenusDialog.showYesNoDialog("<html>Vill du påbörja bokslutet för räkenskapsåret " + new DateUtilities(financialYear.getStartDate())
                + " - " + new DateUtilities(financialYear.getStopDate()) + "?</html>") != VenusDialog.Result.YES) {
            // Any answer other than YES leaves the year untouched and fires no event.
            return;
        }
        FinancialYearServiceProxy service = HandlerFactory.getSessionHandler().getSession(financialYear.getFingerprint()).getFinancialYearService();
        service.updateStatus(financialYear.getId(), FinancialYear.Status.END_OF_YEAR);
        // The event carries the year read back from the service, not the held instance, whose
        // status this method does not change.
        HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(service.find(financialYear.getId()), FinancialYearOperation.UPDATE));
    }
}
