/*
 * Abstract base for placeholder actions: subclasses supply only a name, and performing the task
 * shows a fixed message dialog.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public abstract class NotImplementedYetAction extends VenusAction {

    public NotImplementedYetAction() {
    }

    public NotImplementedYetAction(String name) {
        super(name);
    }

    @Override
    public void performTask(Object... params) {
        VenusDialog.showMessageDialog("Funktionen är inte implementerad ännu.");
    }
}
