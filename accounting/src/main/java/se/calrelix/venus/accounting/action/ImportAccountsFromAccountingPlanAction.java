/*
 * Lets the user choose accounts in an AccountSelectionDialog and adds them to the accounting plan
 * of the active session's financial year. Each chosen account is first looked up by number in that
 * plan. On a match, a message is shown and the account is skipped. Otherwise the account is moved
 * to the plan and saved through the session's account service.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;
import java.util.List;

import se.calrelix.venus.accounting.gui.dialog.AccountSelectionDialog;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public final class ImportAccountsFromAccountingPlanAction extends LookupDependantAction<FinancialYear> {

    public ImportAccountsFromAccountingPlanAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
    }

    public void actionPerformed(ActionEvent e) {
        AccountSelectionDialog accountSelectionDialog = new AccountSelectionDialog(null, true, true);
        accountSelectionDialog.setVisible(true);
        List<Account> resultingAccounts = accountSelectionDialog.getResultingAccounts();
        for(Account account:resultingAccounts) {
            // A non-null result means the number is already taken in the active plan. For example,
            // choosing account 1910 when the plan already has 1910 shows the message and leaves
            // that account unsaved.
            Account accountToFind = HandlerFactory.getSessionHandler().getActiveSession().getAccountService().findByNumberAndAccountingPlan(
                    account.getNumber(),
                    HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan(),
                    false
            );
            if (accountToFind != null)
                VenusDialog.showMessageDialog("Konto " + account.getNumber() + " finns redan. Det nya kontot kunde inte sparas.");
            else {
                // The plan is set on the account before saving, so the stored account belongs to
                // the active year's plan.
                account.setAccountingPlan(
                        HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan()
                );
                HandlerFactory.getSessionHandler().getActiveSession().getAccountService().saveAccount(account);
            }
        };
        // A single CHANGE event is fired after the whole loop, even if every account was skipped,
        // so listeners refresh once.
        HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(
                HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear(),
                FinancialYearOperation.CHANGE
        ));
    }


    protected String getIconName() {
        return "book_previous";
    }
}
