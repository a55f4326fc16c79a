package se.calrelix.venus.licenceadmin.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.licenceadmin.CredentialsCache;

/**
 * An action class supposed to be registered as a platform action factory to remove key properties from the GUI
 */
public final class DeleteLicenceKeyPropertyAction implements ActionListener {

    private final String name;
    
    /**
     * Name of the licence key property to delete.
     */
    public DeleteLicenceKeyPropertyAction(String name) {
        this.name = name;
     }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Credentials must be cached before this runs, since getCredentials returns null after
        // clear and the call then fails.
        HandlerFactory.getLicenceHandler().getLicenceService().deleteLicenceProperty(name, CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword());
    }
    
}
