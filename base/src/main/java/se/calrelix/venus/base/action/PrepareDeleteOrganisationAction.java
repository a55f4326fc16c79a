/*
 * Hands a new DeleteOrganisationAction to the shared OrganisationDialog instance. The label comes
 * from this package's Bundle.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.gui.dialog.OrganisationDialog;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Lets the user choose one of his organisations to delete.
 */
public class PrepareDeleteOrganisationAction extends VenusAction {

    public PrepareDeleteOrganisationAction() {
        super(Bundle.CTL_PrepareDeleteOrganisationAction());
    }

    @Override
    public void performTask(Object... params) {
        OrganisationDialog.getInstance().operate(new DeleteOrganisationAction());
    }
}
