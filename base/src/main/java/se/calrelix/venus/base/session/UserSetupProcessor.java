/*
 * Runs the login flow queued by UserHandler.getCurrentUser. If the licence has no users, it opens
 * the user options. Otherwise it tries the stored credentials and falls back to a login dialog.
 * After a successful login it either opens the organisation info window, when the user has no
 * organisations, or restores the last active session once the UI is ready. Two static flags stop
 * overlapping runs and nested dialogs.
 */
package se.calrelix.venus.base.session;

import javax.persistence.NoResultException;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.PersistentProperties;
import se.calrelix.venus.base.RetrieveLoginDataAction;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;
import se.calrelix.venus.support.gui.dialog.LoginDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class UserSetupProcessor implements Runnable {

    /**
     * Static, so these flags are shared by every instance: prompting blocks a second login dialog,
     * and creating blocks a second concurrent login flow.
     */
    private static boolean prompting = false;
    private static boolean creating = false;

    @Override
    public void run() {
        new ServerCaller<Void>() {

            @Override
            protected Void processByNetwork() {
                HandlerFactory.getLicenceHandler().checkConnection();

                boolean aUserIsLoggedIn = false;
                // The unlocked check lets an extra run return at once; the check is repeated under
                // the lock because another run may have set the flag in between.
                if (!creating) {
                    synchronized (UserSetupProcessor.class) {
                        if (!creating) {
                            try {
                                creating = true;
                                if (licenceHasNoDefinedUsers()) {
                                    OptionsDisplayer.getDefault().open("UserOptions");
                                } else if (getLocallyStoredProperty(UserHandler.USERNAME).length() > 0) {
                                    VenusUser user = HandlerFactory.getUserHandler().getUserByLoginAttempt(getLocallyStoredProperty(UserHandler.USERNAME), getLocallyStoredProperty(UserHandler.PASSWORD));
                                    if (user != null) {
                                        HandlerFactory.getUserHandler().setUser(user);
                                        aUserIsLoggedIn = true;
                                        // Persistera inloggning
                                        HandlerFactory.getLicenceHandler().getLicenceService().logSuccesfulLogin(HandlerFactory.getLicenceHandler().getLicenceKey(), user.getName());
                                    } else {
                                        // Stored credentials that are rejected fall back to the
                                        // dialog.
                                        aUserIsLoggedIn = tryLoginByDialogBox();
                                    }
                                } else {
                                    aUserIsLoggedIn = tryLoginByDialogBox();
                                }
                                if (aUserIsLoggedIn) {
                                    if (userHasNoDefinedOrganisations()) {
                                        // The window is looked up by id; if it is not found,
                                        // nothing is opened.
                                        TopComponent tc = WindowManager.getDefault().findTopComponent("OrganisationInfoTopComponent");
                                        if (tc != null) {
                                            if (!tc.isOpened()) {
                                                tc.open();
                                            }
                                            tc.requestActive();
                                        }
                                    } else {
                                        // Deferred until the window system is ready; an empty
                                        // stored fingerprint means no earlier session to restore.
                                        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                                            @Override
                                            public void run() {
                                                String fingerprint = PersistentProperties.getInstance().getLastActiveFingerprint();
                                                if (fingerprint.length() > 0) {
                                                    HandlerFactory.getSessionHandler().setActiveSession(fingerprint);
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (LicenceExpirationException ex) {
                            } catch (LicenceException ex) {
                                VenusDialog.showErrorDialog(ex);
                                // Only the two recognised licence-key messages open the licence
                                // options; other licence errors just show the error dialog.
                                if (ex.getMessage().equalsIgnoreCase("ogiltig licensnyckel") || ex.getMessage().indexOf("Licensnyckel saknas") != -1) {
                                    OptionsDisplayer.getDefault().open("LicenceOptions");
                                }
                            } finally {
                                // Reset in finally, so a failed run still allows later attempts.
                                creating = false;
                            }
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    private String getLocallyStoredProperty(String name) {
        // Defaults to an empty string, so callers can test length without a null check.
        return NbPreferences.forModule(UserHandler.class).get(name, "");
    }

    private boolean licenceHasNoDefinedUsers() {
        return HandlerFactory.getUserHandler().getUsers().isEmpty();
    }

    private boolean userHasNoDefinedOrganisations() {
        return HandlerFactory.getSessionHandler().getOrganisations().isEmpty();
    }

    /**
     * Returns true only when a user was accepted. It returns false without showing anything when a
     * dialog is already open or the server is not connected.
     */
    private boolean tryLoginByDialogBox() {
        VenusUser user = null;
        if (!prompting && HandlerFactory.getLicenceHandler().isConnectedToServer()) {
            try {
                prompting = true;
                LoginDialog loginDialog;
                do {
                    loginDialog = VenusDialog.showLoginDialog();
                    // The help button sends login data to the entered email address and then
                    // re-opens the dialog.
                    if (loginDialog.getResult() == VenusDialog.Result.HELP) {
                        try {
                            new RetrieveLoginDataAction(loginDialog.getEmail()).actionPerformed(null);
                            VenusDialog.showMessageDialog(new StringBuilder().append("Ett nytt lösenord har skickats till den angivna adressen").toString());
                        } catch (RuntimeException ex) {
                            // A NoResultException cause is read as an unknown address; any other
                            // failure shows its message.
                            if (ex.getCause() != null && ex.getCause() instanceof NoResultException) {
                                VenusDialog.showMessageDialog("Den angivna epostadressen finns inte registrerad i databasen");
                            } else {
                                VenusDialog.showMessageDialog("Lösenordet kunde inte hämtas: " + ex.getMessage());
                            }
                        }
                    } // if user clicked help button
                    else if (!loginDialog.getUsername().isEmpty() && !loginDialog.getPassword().isEmpty()) {
                        user = HandlerFactory.getUserHandler().getUserByLoginAttempt(loginDialog.getUsername(), loginDialog.getPassword());
                        if (user != null) {
                            HandlerFactory.getUserHandler().setUser(user);
                            // Persistera inloggning
                            HandlerFactory.getLicenceHandler().getLicenceService().logSuccesfulLogin(HandlerFactory.getLicenceHandler().getLicenceKey(), user.getName());

                            // Both credentials are stored or both blanked; blanking stops the next
                            // setup run from logging in automatically.
                            if (loginDialog.persistLogin()) {
                                NbPreferences.forModule(UserHandler.class).put(UserHandler.USERNAME, loginDialog.getUsername());
                                NbPreferences.forModule(UserHandler.class).put(UserHandler.PASSWORD, loginDialog.getPassword());
                            } else {
                                NbPreferences.forModule(UserHandler.class).put(UserHandler.USERNAME, "");
                                NbPreferences.forModule(UserHandler.class).put(UserHandler.PASSWORD, "");
                            }
                        }
                        StatusDisplayer.getDefault().setStatusText(user != null ? "Inloggad: " + user.getName() : "Overifierad licens eller Ogiltigt användarnamn/lösenord");
                    } // else (if both username and password has been submitted)
                } while (loginDialog.getResult() == VenusDialog.Result.HELP || loginDialog.getResult() == VenusDialog.Result.OK && (loginDialog.getUsername().isEmpty() || loginDialog.getPassword().isEmpty()));
            } finally {
                // Cleared in finally so a thrown exception does not leave later runs unable to
                // prompt.
                prompting = false;
            }
        }
        return user != null;
    }
}
