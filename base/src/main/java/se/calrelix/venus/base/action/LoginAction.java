/*
 * Login action tied to the user handler's lookup of VenusUser objects. It is enabled only while
 * that lookup holds no user, and firing it queues a UserSetupProcessor on the event thread.
 */
package se.calrelix.venus.base.action;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.openide.util.LookupEvent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.UserSetupProcessor;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class LoginAction extends LookupDependantAction<VenusUser> {

    public LoginAction() {
        super(HandlerFactory.getUserHandler().getLookup(), VenusUser.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // invokeLater runs the setup after the current event has finished.
        SwingUtilities.invokeLater(new UserSetupProcessor());
    }

    protected String getIconName() {
        return "user_go";
    }

    public void resultChanged(LookupEvent le) {
        // An empty lookup means no user is logged in, which matches getSpecialisedEnableState
        // testing for a null current user.
        setEnabled(getDependencyObjects().isEmpty());
    }

    public boolean getSpecialisedEnableState() {
        return HandlerFactory.getUserHandler().getCurrentUser() == null;
    }
}
