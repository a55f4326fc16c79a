/*
 * Context action created with one business event and labelled for viewing its details; running it
 * shows a single fixed message dialog.
 */
package se.calrelix.venus.ledger.action;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class ViewBusinessEventDetailAction extends VenusAction {

    private final BusinessEvent businessEvent;

    public ViewBusinessEventDetailAction(BusinessEvent businessEvent) {
        super("Visa detaljer");
        this.businessEvent = businessEvent;
    }

    @Override
    public void performTask(Object... params) {
        VenusDialog.showMessageDialog("H\u00e4ndelsefunktionen \u00e4r inte implementerad \u00e4nnnu");
    }
}
