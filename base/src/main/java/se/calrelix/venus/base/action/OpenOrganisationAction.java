package se.calrelix.venus.base.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Makes an organisation the active session. The organisation is given at construction, or its
 * fingerprint as the first parameter (as OrganisationDialog does).
 */
public class OpenOrganisationAction extends VenusAction {

    private final Organisation organisation;

    public OpenOrganisationAction() {
        this(null);
    }

    public OpenOrganisationAction(Organisation organisation) {
        super("Öppna");
        this.organisation = organisation;
    }

    @Override
    public void performTask(Object... params) {
        String fingerprint = organisation != null ? organisation.getDatabaseName() : params[0].toString();
        HandlerFactory.getSessionHandler().setActiveSession(fingerprint);
    }
}
