/*
 * Attaches the logged-in user to the organisation whose id comes in as the first parameter; that
 * parameter must be a Long and a current user must exist.
 */
package se.calrelix.venus.base.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.action.VenusAction;

public class AttachUserToOrganisationAction extends VenusAction {

    @Override
    public void performTask(Object... params) {
        HandlerFactory.getLicenceHandler().getUserService().attachOrganisation(HandlerFactory.getUserHandler().getCurrentUser().getId(), (Long) params[0]);
    }

}
