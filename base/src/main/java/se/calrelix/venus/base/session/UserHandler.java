/*
 * Holds the logged-in user and publishes it as the single entry of a lookup; SessionHandler
 * listens to this lookup. getCurrentUser does not log in itself: when no user is set it queues a
 * licence or user setup runnable and returns the current value, possibly null. Save, delete and
 * notes operations are forwarded to the user service.
 */
package se.calrelix.venus.base.session;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.util.NbPreferences;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.PersistentProperties;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.StatusIconGroup;
import se.calrelix.venus.support.gui.StatusIconPanel;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class UserHandler {

    private VenusUser user;
    private InstanceContent userInstanceContent = new InstanceContent();
    private Lookup userLookup = new AbstractLookup(userInstanceContent);
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    /**
     * Makes LicenceSetupProcessor be queued at most once per handler, while UserSetupProcessor has
     * no such limit.
     */
    private boolean isUninitialized = true;

    UserHandler() {
    }

    public VenusUser getCurrentUser() {
        // Locks on the class object, so all instances share one lock.
        synchronized (UserHandler.class) {
            if (user == null && HandlerFactory.getLicenceHandler().isConnectedToServer()) {
                if (HandlerFactory.getLicenceHandler().isUninitialised()) {
                    if (isUninitialized) {
                        SwingUtilities.invokeLater(new LicenceSetupProcessor());
                        isUninitialized = false;
                    }
                } else {
                    // Queued on every call made while no user is set and the licence is
                    // initialised, so repeated calls can queue several runs.
                    SwingUtilities.invokeLater(new UserSetupProcessor());
                }
            }
            return user;
        }
    }

    public List<VenusUser> getUsers() {
        List<VenusUser> result = new ServerCaller<List<VenusUser>>() {

            @Override
            protected List<VenusUser> processByNetwork() {
                return HandlerFactory.getLicenceHandler().getUserService().getUsers();
            }
        }.execute();
        // A null result from the ServerCaller becomes the immutable shared empty list.
        return (result == null) ? Collections.EMPTY_LIST : result;
    }

    private void setupUserStatus() {
        if (user != null) {
            StatusIconPanel.setIcon(StatusIconGroup.USER, "user", user.getName());
            // Replacing the whole content keeps the lookup at zero or one user.
            userInstanceContent.set(Collections.singletonList(user), null);
        } else {
            StatusIconPanel.setIcon(StatusIconGroup.USER, "no_user", "Ingen inloggad");
            userInstanceContent.set(Collections.emptyList(), null);
        }
    }

    public void setUser(VenusUser user) {
        if (user == null) {
            // Logging out saves the active organisation while the old user is still set, then
            // blanks the stored credentials so the next setup run does not log in automatically.
            PersistentProperties.getInstance().persistActiveOrganisation();
            NbPreferences.forModule(UserHandler.class).put(USERNAME, "");
            NbPreferences.forModule(UserHandler.class).put(PASSWORD, "");
        }
        this.user = user;
        setupUserStatus();
    }

    public Lookup getLookup() {
        return userLookup;
    }

    public Long saveUser(final VenusUser user) {
        return HandlerFactory.getLicenceHandler().getUserService().save(user, getCurrentUser());
    }

    /**
     * Retrieve user by login attempt. Can return null if the string
     * combination is no match at server
     *
     * @param loginName
     * @param loginPassword
     * @return VenusUser which can be null.
     */
    VenusUser getUserByLoginAttempt(String loginName, String loginPassword) {
        Boolean verified = HandlerFactory.getLicenceHandler().getLicenceService().isVerified(HandlerFactory.getLicenceHandler().getLicenceKey());
        // An unverified licence shows a message and returns null, which callers cannot tell apart
        // from wrong credentials.
        if (verified) {
            return HandlerFactory.getLicenceHandler().getUserService().getUserByLoginAttempt(loginName, loginPassword);
        }

        VenusDialog.showMessageDialog("Denna licens har inte verifierats via utskickad epost. Klicka på länken i det ebrev du fått för att kunna fortsätta.");
        return null;
    }

    public void updateCurrentUser(VenusUser user) {
        // The id returned by save is set before setUser, so the lookup publishes the user with its
        // id.
        user.setId(saveUser(user));
        setUser(user);
    }

    public void deleteUser(VenusUser user) {
        HandlerFactory.getLicenceHandler().getUserService().delete(user, getCurrentUser());
    }

    public void updateUserNotes(final Long userId, final String notes) {
        HandlerFactory.getLicenceHandler().getUserService().updateUserNotes(userId, notes);
    }
}
