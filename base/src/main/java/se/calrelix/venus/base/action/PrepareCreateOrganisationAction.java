/*
 * Passes three gates in order before showing anything: a logged-in user, the licence handler
 * accepting one more organisation, and the active session really closing. Each failed gate ends
 * the action; the first two also tell the user why.
 */
package se.calrelix.venus.base.action;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Starts a new organisation: closes the active one, so that the organisation window edits a new,
 * empty organisation, and opens that window. The licence's organisation limit is checked first.
 */
public class PrepareCreateOrganisationAction extends VenusAction {

    public PrepareCreateOrganisationAction() {
        super(Bundle.CTL_PrepareCreateOrganisationAction());
    }

    @Override
    public void performTask(Object... params) {
        if (HandlerFactory.getUserHandler().getCurrentUser() == null) {
            VenusDialog.showMessageDialog("Du måste vara inloggad för att skapa ett företag");
            return;
        }
        // A new, unsaved Organisation is offered as the candidate. If the licence handler refuses
        // it, the message shows the maximum number allowed.
        if (!HandlerFactory.getLicenceHandler().isSaveable(new Organisation())) {
            VenusDialog.showMessageDialog("Licensierat antal organisationer är uppnått (" + HandlerFactory.getLicenceHandler().getMaxNbrOfOrganisations() + " st)");
            return;
        }
        HandlerFactory.getSessionHandler().closeActiveSession();
        // If a session is still active after the close, the window is not shown, so it never opens
        // while an existing organisation is loaded.
        if (HandlerFactory.getSessionHandler().getActiveSession() == null) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("OrganisationInfoTopComponent");
            // If no window with this id is registered, the action ends without a message.
            if (tc != null) {
                if (!tc.isOpened()) {
                    tc.open();
                }
                tc.requestActive();
            }
        }
    }
}
