/*
 * Gives the shared OrganisationDialog an OpenOrganisationAction built without an organisation, so
 * that action takes the chosen fingerprint from its first parameter. The label is read with
 * NbBundle directly instead of through Bundle.
 */
package se.calrelix.venus.base.action;

import org.openide.util.NbBundle;

import se.calrelix.venus.base.gui.dialog.OrganisationDialog;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Lets the user choose one of his organisations to open.
 */
public class PrepareOpenOrganisationAction extends VenusAction {

    public PrepareOpenOrganisationAction() {
        super(NbBundle.getMessage(PrepareOpenOrganisationAction.class, "CTL_PrepareOpenOrganisationAction"));
    }

    @Override
    public void performTask(Object... params) {
        OrganisationDialog.getInstance().operate(new OpenOrganisationAction());
    }
}
