/*
 * Opens the voucher editor for a voucher fixed at construction. performTask ignores its
 * parameters: it proposes the voucher to the editor, then opens the editor if it is closed and
 * activates it.
 */
package se.calrelix.venus.accounting.action;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.VenusAction;

public final class OpenVoucherEditorAction extends VenusAction {

    private final Voucher voucher;

    public OpenVoucherEditorAction(Voucher voucher) {
        super("Öppna verifikation");
        this.voucher = voucher;
    }

    @Override
    public void performTask(Object... params) {
        TopComponent topComponent = (TopComponent)WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
        ((VoucherEditorTopComponent)topComponent).proposeEditedEntity(voucher);
        if (!topComponent.isOpened()) topComponent.open();
        topComponent.requestActive();
    }
}
