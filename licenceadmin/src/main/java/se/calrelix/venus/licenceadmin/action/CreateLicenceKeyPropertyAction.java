package se.calrelix.venus.licenceadmin.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.licenceadmin.CredentialsCache;

/**
 * An action class supposed to be registered as a platform action factory to create new key property-related changes
 * from the GUI.
 */
public final class CreateLicenceKeyPropertyAction implements ActionListener {

    private final String name;
    
    /**
     * Name of the licence key property to create.
     */
    public CreateLicenceKeyPropertyAction(String name) {
        this.name = name;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Credentials must be cached before this runs, since getCredentials returns null after
        // clear and the call then fails.
        HandlerFactory.getLicenceHandler().getLicenceService().createLicenceProperty(name, CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword());
    }
    
}
