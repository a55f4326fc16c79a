package se.calrelix.venus.base.model.pluggable;

import javax.swing.Action;

import se.calrelix.venus.base.action.CloseFinancialYearAction;
import se.calrelix.venus.base.action.RepostingEquityAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;

/**
 * The year end actions on the years of the open organisation: reposting the equity into a year
 * that follows another, and closing the active year once its closing period has started.
 */
public class YearEndActionsFactory extends FinancialYearActionsFactory {

    @Override
    protected void setupActions(FinancialYear financialYear) {
        // Both actions work through the active session, so other organisations' years get none.
        Session session = HandlerFactory.getSession();
        if (session == null || !session.getFingerprint().equals(financialYear.getFingerprint())) {
            return;
        }
        if (session.getFinancialYearService().getPreviousFinancialYear(financialYear) != null) {
            RepostingEquityAction repostingEquityAction = new RepostingEquityAction(financialYear);
            repostingEquityAction.putValue(Action.NAME, "Omför eget kapital");
            addAction(repostingEquityAction);
        }
        // CloseFinancialYearAction acts on the active year.
        if (financialYear.equals(session.getFinancialYear()) && financialYear.getStatus() == FinancialYear.Status.END_OF_YEAR) {
            addAction(new CloseFinancialYearAction());
        }
    }
}
