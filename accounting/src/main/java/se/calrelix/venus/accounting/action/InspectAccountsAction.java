/*
 * Opens and activates the accounts view, then publishes the voucher selected in the global action
 * context for account inspection. The voucher's copy() result is published rather than the
 * selected object itself. With no voucher selected, null is published.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Utilities;

import se.calrelix.venus.accounting.gui.AccountsTopComponent;
import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class InspectAccountsAction extends LookupDependantAction<FinancialYear> {

    /**
     * Runs the default constructor first, then replaces the action's display name with the popup
     * text.
     */
    public InspectAccountsAction(String popuptext) {
        this();
        putValue(Action.NAME, popuptext);
    }

    public InspectAccountsAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
    }

    public void actionPerformed(ActionEvent ev) {
        Voucher voucher = Utilities.actionsGlobalContext().lookup(Voucher.class);
        if (voucher != null)
            voucher = voucher.copy();
        AccountsTopComponent controlViewTopComponent = AccountsTopComponent.findInstance();
        // The view is opened only when closed, but it is activated in either case before the
        // voucher is published.
        if (!controlViewTopComponent.isOpened()) controlViewTopComponent.open();
        controlViewTopComponent.requestActive();
        AccountNumberContexts.getInstance().publishInspectedAccountsByVoucher(voucher);
    }


    protected String getIconName() {
        return "application_form_magnify";
    }

}
