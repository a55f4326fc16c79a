/*
 * Tracks the active accounting session and publishes it, together with its financial year, in a
 * lookup that other code can listen to. Switching or closing goes through setActiveSession, which
 * first saves the outgoing session's financial year id on the server and then sets
 * currentActiveSession. It then calls fireFinancialYearChange, which notifies the registered
 * observers and swaps the lookup contents. The constructor listens to the user lookup, so any
 * login, logout or user change closes the active session.
 */
package se.calrelix.venus.base.session;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.netbeans.api.actions.Savable;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.springframework.remoting.RemoteConnectFailureException;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.FrameTitleHandler;
import se.calrelix.venus.support.gui.StatusIconGroup;
import se.calrelix.venus.support.gui.StatusIconPanel;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public final class SessionHandler {

    /**
     * Backs sessionLookup; its contents are changed only in fireFinancialYearChange.
     */
    private InstanceContent sessionInstanceContent = new InstanceContent();
    private Lookup sessionLookup = new AbstractLookup(sessionInstanceContent);
    /**
     * Remembers which financial year was added to the lookup so that exactly that instance can be
     * removed on the next change.
     */
    private FinancialYear previousFinancialYear = null;
    private Session lastActiveSession = null;
    private Session currentActiveSession = null;
    /**
     * Field initializers run before the constructor body, so this result exists when the
     * constructor attaches its listener.
     */
    private Lookup.Result<VenusUser> userLookupResult = HandlerFactory.getUserHandler().getLookup().lookupResult(VenusUser.class);

    SessionHandler() {
        userLookupResult.addLookupListener(
             new LookupListener() {
                 @Override
                 public void resultChanged(LookupEvent le) {
                     // Fires for every change in the user result; closeActiveSession does nothing
                     // when no session is active.
                     closeActiveSession();
                 }
        });
    }

    /**
     * Although declared after the constructor, this is initialized before the constructor body
     * runs, like every field initializer.
     */
    private FinancialYearEventHandler financialYearEventHandler = new FinancialYearEventHandler();

    public void fireFinancialYearChange(FinancialYearEvent event) {
        // Observers are notified before the lookup is updated, so during notification they still
        // see the old contents of getLookup.
        financialYearEventHandler.fireNotification(event);
        if (event.getOperation() == FinancialYearOperation.CHANGE || event.getOperation() == FinancialYearOperation.REPLACE || event.getOperation() == FinancialYearOperation.CLOSE) {
            // A year is published only while a session is active. For example, a CLOSE fired by
            // setActiveSession(null) arrives after currentActiveSession was cleared, so the old
            // year is removed and nothing is added.
            FinancialYear newFinancialYear = getActiveSession() != null ? event.getFinancialYear() : null;
            if (previousFinancialYear != null) {
                sessionInstanceContent.remove(previousFinancialYear);
                previousFinancialYear = null;
            }
            if (newFinancialYear != null) {
                sessionInstanceContent.add(newFinancialYear);
                previousFinancialYear = newFinancialYear;
            }
        }
        // The session entry is refreshed for every operation, not only the three above: the old
        // entry is removed, then the current session, if any, is re-added.
        if (lastActiveSession != null) {
            sessionInstanceContent.remove(lastActiveSession);
            lastActiveSession = null;
        }
        if (getActiveSession() != null) {
            sessionInstanceContent.add(getActiveSession());
            lastActiveSession = getActiveSession();
        }
    }

    public void addFinancialYearObserver(Observer observer) {
        financialYearEventHandler.addObserver(observer);
    }

    public void removeFinancialYearObserver(Observer observer) {
        financialYearEventHandler.deleteObserver(observer);
    }

    /**
     * A null fingerprint never matches, so it reaches new Session(null).
     */
    public Session getSession(String fingerprint) {
        try {
            if (getActiveSession() != null && getActiveSession().getFingerprint().equals(fingerprint)) {
                return getActiveSession();
            }
            return new Session(fingerprint);
        } 
        catch (RemoteConnectFailureException ex) {
            // The status icon and reconnection attempt are queued on the event dispatch thread,
            // and the exception is rethrown so the caller still sees the failure.
            EventQueue.invokeLater( 
                new Runnable() {
                    @Override
                    public void run() {
                        StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "error", "Ingen kontakt med fjärrtjänsten");
                        HandlerFactory.getLicenceHandler().tryReconnection();
                    }
                }
            );
            throw ex;
        }
    }

    /**
     * Store current financial year id on the server and set current active session to null.
     */
    public void closeActiveSession() {
        if (getActiveSession() != null) {
            setActiveSession(null);
        }
    }

    public Session getActiveSession() {
        return currentActiveSession;
    }

    public void setActiveSession(final String fingerprint) {
        // Only a switch to another company (non-null fingerprint) with an active session and at
        // least one registered Savable asks for confirmation; answering NO returns before anything
        // is saved or changed. Closing never prompts.
        if (fingerprint != null && getActiveSession() != null && Savable.REGISTRY.lookupAll(Savable.class).size() > 0) {
            if (VenusDialog.showYesNoDialog(
                    "Alla osparade ändringar för " + getActiveSession().getOrganisation().getName() + " kommer att förloras om du byter företag. Vill du fortsätta?") == VenusDialog.Result.NO) {
                return;
            }
        }

        new ServerCaller<Void>() {
            @Override
            protected Void processByNetwork() {
                // Runs before the switch, so the outgoing session's year is saved for the current
                // user and organisation. This happens even when the new fingerprint is later
                // rejected or equals the active one.
                if (getActiveSession() != null && getActiveSession().getFinancialYearId() != null && HandlerFactory.getUserHandler().getCurrentUser() != null) {
                    HandlerFactory.getLicenceHandler().getUserService().setCurrentFinancialYearId(
                            HandlerFactory.getUserHandler().getCurrentUser().getId(), 
                            getActiveSession().getOrganisation().getId(), 
                            getActiveSession().getFinancialYearId());
                }
                // Ta bort Session
                if (fingerprint == null) {
                    // Cleared before firing so the CLOSE event removes both the year and the
                    // session from the lookup.
                    currentActiveSession = null;
                    fireFinancialYearChange(new FinancialYearEvent(null, FinancialYearOperation.CLOSE));
                    FrameTitleHandler.setOrganisationName("");
                }
                // Fingeravtryck som gäller ny Session. Avbryt om inloggad user ej har tillgång till denna organisation
                else if (
                    HandlerFactory.getUserHandler().getCurrentUser() != null
                    && HandlerFactory.getLicenceHandler().getOrganisationService().fingerprintExistsForUser(fingerprint, HandlerFactory.getUserHandler().getCurrentUser().getId())
                    && (getActiveSession() == null || !fingerprint.equals(getActiveSession().getFingerprint()))) {

                    // Aktivt Session
                    currentActiveSession = new Session(fingerprint);
                    // Assigned before firing, so the CHANGE event publishes the new session and
                    // its financial year. A fingerprint the server does not grant to the user, or
                    // the already-active fingerprint, leaves the session unchanged.
                    fireFinancialYearChange(new FinancialYearEvent(currentActiveSession.getFinancialYear(), FinancialYearOperation.CHANGE));

                    FrameTitleHandler.setOrganisationName(currentActiveSession.getOrganisation().getName());
                    FrameTitleHandler.setCustomerNumber(HandlerFactory.getLicenceHandler().getCustomerId());
                }
                return null;
            }
        }.execute();
    }

    public Lookup getLookup() {
        return sessionLookup;
    }

    public List<Organisation> getOrganisations() {
        List<Organisation> result = new ArrayList<Organisation>();
        // Without a logged-in user, an empty mutable list is returned and no server call is made.
        if (HandlerFactory.getUserHandler().getCurrentUser() == null) {
            return result;
        } else {
            result.addAll(HandlerFactory.getLicenceHandler().getOrganisationService().findByUserId(HandlerFactory.getUserHandler().getCurrentUser().getId()));
            return result;
        }
    }

    public List<Organisation> getAllOrganisations() {
        List<Organisation> result = new ArrayList<Organisation>();
        if (HandlerFactory.getUserHandler().getCurrentUser() == null) {
            return result;
        }
        else {
            // Returns every organisation known to the service, not only the user's, but still only
            // when a user is logged in.
            result.addAll(HandlerFactory.getLicenceHandler().getOrganisationService().findAll());
            return result;
        }
    }
}
