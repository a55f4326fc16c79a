/*
 * Button listener bound to one e-mail address at construction; when fired it asks the licence
 * handler's user service to generate a new password for that address.
 */
package se.calrelix.venus.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import se.calrelix.venus.base.session.HandlerFactory;

public final class RetrieveLoginDataAction implements ActionListener {

    private final String email;

    public RetrieveLoginDataAction(String email) {
        this.email = email;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HandlerFactory.getLicenceHandler().getUserService().generateNewPassword(email);
    }
}
