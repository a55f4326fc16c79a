/*
 * Deletes an organisation after confirmation. The fingerprint comes from the constructor or, when
 * that is null, from the first task parameter, and the organisation is looked up for the current
 * user. If others may use it, a warning must be accepted first. A second dialog then confirms the
 * deletion, the active session is closed if it belongs to this organisation, and the organisation
 * is deleted by id.
 */
package se.calrelix.venus.base.action;

import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class DeleteOrganisationAction extends VenusAction {

    private String fingerprint;

    public DeleteOrganisationAction() {
        this(null);
    }

    public DeleteOrganisationAction(String fingerprint) {
        super("Ta bort");
        this.fingerprint = fingerprint;
    }

    @Override
    public void performTask(Object... params) {
        // params[0] is read only when no fingerprint was given at construction, and toString is
        // called on it.
        String fingerprintToDelete = fingerprint != null ? fingerprint : params[0].toString();
        Organisation organisation = HandlerFactory.getLicenceHandler().getOrganisationService().findByFingerprintAndUserId(fingerprintToDelete, HandlerFactory.getUserHandler().getCurrentUser().getId());
        // Declining the shared-use warning ends the task before the delete confirmation is shown.
        if (organisationAvailableToOtherUsers(organisation) && !VenusDialog.showYesNoDialog("<html>Företaget används av fler användare!" + " Vill du fortsätta?</html>").equals(VenusDialog.Result.YES)) {
            return;
        }
        if (VenusDialog.showYesNoDialog("<html>Du håller på att radera företaget \"" + organisation.getName()
                + "\"" + "<br/>Alla data om företaget kommer att raderas!" + " Vill du fortsätta?</html>").equals(VenusDialog.Result.YES)) {
            // The matching active session is closed before the delete, so the deleted organisation
            // is not left open.
            if (HandlerFactory.getSessionHandler().getActiveSession() != null
                    && HandlerFactory.getSessionHandler().getActiveSession().getFingerprint().equals(fingerprintToDelete)) {
                HandlerFactory.getSessionHandler().closeActiveSession();
            }
            HandlerFactory.getLicenceHandler().getOrganisationService().delete(organisation.getId());
        }
    }

    private boolean organisationAvailableToOtherUsers(Organisation organisation) {
        // For non-admins the answer is true without any scan, so they always get the shared-use
        // warning.
        if (!HandlerFactory.getUserHandler().getCurrentUser().isAdmin()) {
            return true;
        }
        List<VenusUser> licenceUsers = HandlerFactory.getUserHandler().getUsers();
        // Admin case: scans the organisations of every user other than the current one and returns
        // true on the first match, false if none holds it.
        for (VenusUser user : licenceUsers) {
            if (!HandlerFactory.getUserHandler().getCurrentUser().equals(user)) {
                for (Organisation org : user.getOrganisations()) {
                    if (organisation.equals(org)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
