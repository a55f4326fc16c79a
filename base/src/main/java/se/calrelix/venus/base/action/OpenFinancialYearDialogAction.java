/*
 * Action that shows the shared financial-year dialog. It listens to the session handler's lookup.
 * When built with an organisation, it is enabled only while the active session's fingerprint
 * equals that organisation's database name; without one, any active session enables it.
 */
package se.calrelix.venus.base.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.base.gui.dialog.FinancialYearDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class OpenFinancialYearDialogAction extends LookupDependantAction<Session> {

    private Organisation organisation;

    public OpenFinancialYearDialogAction(Organisation organisation) {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
        this.organisation = organisation;
    }

    public OpenFinancialYearDialogAction() {
        this(null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The session is checked again on firing, so no dialog appears when no session is active.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            FinancialYearDialog.getInstance().setVisible(true);
        }
    }

    protected String getIconName() {
        return "calendar_view_month";
    }

    public boolean isEnabled() {
        // Example: with no organisation and a session active the result is true; with an
        // organisation whose database name differs from the session fingerprint it is false; with
        // no session it is always false.
        return HandlerFactory.getSessionHandler().getActiveSession() != null
                && (organisation == null
                || organisation != null && HandlerFactory.getSessionHandler().getActiveSession().getFingerprint().equals(organisation.getDatabaseName()));
    }
}
