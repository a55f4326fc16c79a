/*
 * Logout action that watches the user handler's lookup; its specialised enable state is true while
 * a current user exists, and firing it clears the current user by setting it to null.
 */
package se.calrelix.venus.base.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class LogoutAction extends LookupDependantAction<VenusUser> {

    public LogoutAction() {
        super(HandlerFactory.getUserHandler().getLookup(), VenusUser.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HandlerFactory.getUserHandler().setUser(null);
    }

    protected String getIconName() {
        return "door_in";
    }

    public boolean getSpecialisedEnableState() {
        return HandlerFactory.getUserHandler().getCurrentUser() != null;
    }
}
