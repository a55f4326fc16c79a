/*
 * Listener bound to one user at construction; when fired it passes that user to the user handler's
 * deleteUser, with no confirmation step here.
 */
package se.calrelix.venus.base.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.VenusUser;

public final class DeleteUserAction implements ActionListener {

    private final VenusUser user;

    public DeleteUserAction(VenusUser user) {
        this.user = user;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HandlerFactory.getUserHandler().deleteUser(user);
    }
}
