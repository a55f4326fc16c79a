/*
 * Opens and activates the voucher history window, depending on a Voucher in the global action
 * context.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Utilities;

import se.calrelix.venus.accounting.gui.VoucherHistoryTopComponent;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class InspectVoucherHistoryAction extends LookupDependantAction<Voucher> {

    /**
     * Runs the default constructor first, then sets the popup text as the action name.
     */
    public InspectVoucherHistoryAction(String popuptext) {
        this();
        putValue(Action.NAME, popuptext);
    }

    public InspectVoucherHistoryAction() {
        super(Utilities.actionsGlobalContext(), Voucher.class);
    }

    public void actionPerformed(ActionEvent e) {
        VoucherHistoryTopComponent.findInstance().open();
        VoucherHistoryTopComponent.findInstance().requestActive();
    }


    protected String getIconName() {
        return "application_cascade_magnify";
    }

    @Override
    protected boolean getSpecialisedEnableState() {
        // The selection is read fresh on every check. No selected voucher, or one whose
        // isSubstitute() is false, disables the action.
        Voucher voucher = Utilities.actionsGlobalContext().lookup(Voucher.class);
        return (voucher != null && voucher.isSubstitute());
    }
}
