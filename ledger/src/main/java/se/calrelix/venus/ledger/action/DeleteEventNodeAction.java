/*
 * Context action bound to one business event; it deletes the event through the ledger service only
 * after a yes/no confirmation whose prompt says any related voucher is not removed with it.
 */
package se.calrelix.venus.ledger.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class DeleteEventNodeAction extends VenusAction {

    private final BusinessEvent event;

    public DeleteEventNodeAction(BusinessEvent event) {
        super("Ta bort h\u00e4ndelse");
        this.event = event;
    }

    @Override
    public void performTask(Object... params) {
        if (VenusDialog.showYesNoDialog("Eventuell tillh\u00f6rande verifikation m\u00e5ste tas bort manuellt. Vill du ta bort denna h\u00e4ndelse?") == VenusDialog.Result.YES) {
            HandlerFactory.getSession().getLedgerService().delete(event);
        }
    }
}
