/*
 * Connects the client to the licence server and answers licence questions for the rest of the
 * application. The constructor reads host, port, protocol and licence key from the licence
 * settings panel, builds one service provider and the organisation, user and licence proxies on
 * it, then starts a zero-length ReconnectionManager whose done step checks the licence and sets
 * the status icon. Licence queries go through getLicenceService, which swaps in an offline wrapper
 * once the online proxy records an exception. checkConnection decides once per class load whether
 * to warn about expiry, report a blocked licence or end the application.
 */
package se.calrelix.venus.base.session;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.openide.LifecycleManager;
import org.springframework.remoting.RemoteConnectFailureException;

import se.calrelix.venus.base.gui.BalloonMessageLookup;
import se.calrelix.venus.base.gui.dialog.LicenceSubscriptionDialog;
import se.calrelix.venus.base.options.LicenceType;
import se.calrelix.venus.base.options.licence.LicencePanel;
import se.calrelix.venus.base.service.LicenceServiceProxy;
import se.calrelix.venus.base.service.OfflineLicenceServiceProxy;
import se.calrelix.venus.base.service.OrganisationServiceProxy;
import se.calrelix.venus.base.service.UserServiceProxy;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.ServiceProviderFactory;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.NetworkException;
import se.calrelix.venus.core.service.remote.ServicePropertiesConfigurer;
import se.calrelix.venus.support.PayModule;
import se.calrelix.venus.support.gui.StatusIconGroup;
import se.calrelix.venus.support.gui.StatusIconPanel;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.util.DateUtilities;

public class LicenceHandler {

    public static final int MAX_ORGANISATIONS_LOCAL = 42;
    public static final int MAX_USERS_LOCAL = 1;
    private UserServiceProxy userService;
    private OrganisationServiceProxy organisationService;
    private LicenceServiceProxy licenceService;
    private ServiceProvider defaultServiceProvider;

    /**
     * Instance of this class should only be created from the HandlerFactory.
     */
    LicenceHandler() {
        initialise();
    }

    public ServiceProvider getServiceProvider() {
        return defaultServiceProvider;
    }

    /**
     * Sets the host and port properties, then sets the licence key on the provider before the
     * organisation and user proxies are bound to that key. Any failure is caught, so fields
     * assigned before it keep their values and later ones stay null. The error is then shown on
     * the event thread.
     */
    private void initialise() {
        String host = LicencePanel.getHostname();
        String port = LicencePanel.getHostPort();
        ServicePropertiesConfigurer configurer = new ServicePropertiesConfigurer();
        // Properties resolved through service properties file
        configurer.setProperty("host", host);
        configurer.setProperty("port", port);
        try {
            // Enum valueOf is case-sensitive, hence toUpperCase. A protocol name matching no
            // ServiceType constant throws IllegalArgumentException, which the catch below handles.
            defaultServiceProvider =
                    ServiceProviderFactory.getServiceProvider(ServiceProviderFactory.ServiceType.valueOf(LicencePanel.getProtocol().toUpperCase()));
            defaultServiceProvider.setLicenceKey(getLicenceKey());
            organisationService = new OrganisationServiceProxy(getServiceProvider(), getUsedLicenceKey());
            userService = new UserServiceProxy(getServiceProvider(), getUsedLicenceKey());
            licenceService = new LicenceServiceProxy(defaultServiceProvider);
            // A countdown of zero makes doInBackground return at once, so done runs the first
            // licence check and status-icon update without waiting.
            new ReconnectionManager(0).execute();
        } catch (final Exception ex) {
            // The error dialog is posted to the Swing event thread because the constructor may run
            // on any thread.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    VenusDialog.showErrorDialog(ex);
                }
            });
        }
    }

    public List<PayModule> getModules() {
        return Arrays.asList(PayModule.INVOICING);
    }

    public String getLicenceKey() {
        return LicencePanel.getLicenceKey();
    }

    public String getUsedLicenceKey() {
        return getLicenceKey();
    }

    public int getMaxNbrOfUsers() {
        return getLicenceService().getMaxNbrOfUsers(getLicenceKey());
    }

    public int getMaxNbrOfOrganisations() {
        return getLicenceService().getMaxNbrOfOrganisations(getLicenceKey());
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return getLicenceService().getSubscriptionStatus(getLicenceKey());
    }

    public InvoicingInterval getInvoicingInterval() {
        return getLicenceService().getInvoicingInterval(getLicenceKey());
    }

    public String getCustomerInvoiceEmail() {
        return getLicenceService().getCustomerInvoiceEmail(getLicenceKey());
    }

    public void setNbrOfUsers(Integer nbrOfUsers) {
        getLicenceService().setNbrOfUsers(getLicenceKey(), nbrOfUsers);
    }

    public void setNbrOfOrganisations(Integer nbrOfOrganisations) {
        getLicenceService().setNbrOfOrganisations(getLicenceKey(), nbrOfOrganisations);
    }

    public Date getExpirationDate() {
        return getLicenceService().getExpirationDate(getLicenceKey());
    }

    public String getCustomerIdText() {
        String customerId = getCustomerId();
        // Example: customer id "1001" gives "Kundnummer: 1001 - ", used as a prefix in the status
        // tooltip, while an empty id gives "". getCustomerId never returns null, so length() never
        // meets null.
        return customerId.length() > 0 ? "Kundnummer: " + customerId + " - " : "";
    }

    public String getCustomerId() {
        String customerId = getLicenceService().getCustomerId(getLicenceKey());
        // Guard against a null value from the service
        return (customerId != null && !customerId.equals("") ? customerId : "");
    }

    public boolean isSaveable(Organisation organisation) {
        // An organisation that already has an id may always be saved again. A new one is allowed
        // only while the session handler's organisation count is below the licensed maximum.
        // Example: a maximum of 3 with 3 stored gives false. Each call asks the licence service
        // for the maximum.
        return organisation.getId() != null || HandlerFactory.getSessionHandler().getAllOrganisations().size() < getMaxNbrOfOrganisations();
    }

    public void checkSaveable(Organisation organisation) {
        if (!isSaveable(organisation)) {
            // Turns a refusal into a LicenceException whose message includes the licensed maximum,
            // which is fetched from the service again.
            throw new LicenceException("Licensierat antal organisationer är uppnått (" + getMaxNbrOfOrganisations() + " st)", null);
        }
    }

    public LicenceType getLicenceType() {
        return LicencePanel.getLicenceType();
    }

    public boolean isUninitialised() {
        return LicencePanel.getLicenceType().equals(LicenceType.UNSPECIFIED);
    }

    public UserServiceProxy getUserService() {
        return userService;
    }

    public UserServiceProxy getUserServiceByLicenceKey(String licenceKey) {
        return new UserServiceProxy(getServiceProvider(), licenceKey);
    }

    public OrganisationServiceProxy getOrganisationService() {
        return organisationService;
    }

    public LicenceService getLicenceService() {
        // While the online proxy has no recorded exception it is returned as is. Otherwise every
        // call builds a new OfflineLicenceServiceProxy around it, so each licence query in this
        // class follows the connection state at the moment of the call.
        return licenceService.getExceptionState() == null ? licenceService : new OfflineLicenceServiceProxy(licenceService);
    }

    public boolean isConnectedToServer() {
        // Same test as getLicenceService, so the two always agree on whether the offline wrapper
        // is in use.
        return licenceService.getExceptionState() == null;
    }

    public void addObserver(Observer observer) {
        // Observers are registered on the online proxy itself, never on an offline wrapper.
        licenceService.addObserver(observer);
    }

    /**
     * Static, so every instance shares it: the subscription dialog opens at most once per class
     * load, whichever branch queued it.
     */
    private static boolean showLicenceSubscriptionDialog = true;

    /**
     * Also static and guarded by the class lock in checkConnection. Only the first call to reach
     * the lock evaluates expiry and blocking, whatever the outcome, because the flag is set before
     * branching.
     */
    private static boolean successfulCheckExecuted = false;

    /**
     * Validity and expiry date are fetched before the lock is taken. A valid licence earns a
     * warning when expiry is under 14 days away and it is not a subscription. For an invalid
     * licence, a blocked one shows a message and exits the application, and an already expired
     * non-subscription one shows the dialog. A failed remote connection is rethrown as
     * NetworkException.
     */
    void checkConnection() {
        try {
            boolean validLicense = getLicenceService().verifyLicence(getLicenceKey());
            final Date expires = getExpirationDate();
            // The lock is the class object, which matches the static flags it guards.
            synchronized (this.getClass()) {
                if (!successfulCheckExecuted) {
                    successfulCheckExecuted = true;
                    if (validLicense) {
                        // Decide whether to inform user of upcoming license expiration
                        if (willExpireWithin(14) && !getLicenceService().isSubscription(getLicenceKey())) {
                            EventQueue.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    if (showLicenceSubscriptionDialog) {
                                        showLicenceSubscriptionDialog = false;
                                        new LicenceSubscriptionDialog(expires, true).setVisible(true);
                                    }
                                }
                            });
                        }
                    } else if (expires != null && getLicenceService().isBlocked(getLicenceKey())) {
                        VenusDialog.showMessageDialog("Denna licens är blockerad. Kontakta kundservice 012 - 345 67 89");
                        // Ends the whole application after the message. This runs on the calling
                        // thread, not the event thread.
                        LifecycleManager.getDefault().exit();
                    } else if (expires != null && willExpireWithin(0)
                            && !getLicenceService().isSubscription(getLicenceKey())) {
                        // willExpireWithin(0) is true only when the expiry time has already
                        // passed, e.g. yesterday's date gives a negative difference.
                        EventQueue.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                if (showLicenceSubscriptionDialog) {
                                    showLicenceSubscriptionDialog = false;
                                    new LicenceSubscriptionDialog(expires, false).setVisible(true);
                                }
                            }
                        });
                    }
                }
            }
        } catch (RemoteConnectFailureException ex) {
            // Spring's remote connect failure becomes the application's NetworkException with a
            // user-facing message; other exceptions pass through unchanged.
            throw new NetworkException("Kan ej kontakta BLe-servern", ex);
        }
    }

    /**
     * Tells whether the licence expires within the given number of days from now.
     *  
     * @param withinDays
     *  the interval in number of days
     *  
     * @return 
     *  <code>true</code> if the expiration date is less than withinDays day(s) from now, <code>false</code> otherwise
     */
    private boolean willExpireWithin(int withinDays) {
        // Compares the milliseconds left until expiry with withinDays days in milliseconds. The
        // 1000L keeps the product in long arithmetic; 14 days is 1,209,600,000 ms, so an expiry 10
        // days away gives true. The expiry date is fetched from the service again on each call.
        return getExpirationDate().getTime() - new Date().getTime() < 1000L * 60 * 60 * 24 * withinDays;
    }

    /**
     * Starts a new countdown, after which the connection is checked again.
     */
    public void tryReconnection() {
        // Uses the default ten-second countdown; the check itself runs in done once the countdown
        // ends.
        new ReconnectionManager().execute();
    }

    /**
     * Counts down on a background thread while a balloon message shows the remaining seconds, then
     * re-checks the licence on the event thread in done. A SwingWorker executes only once, so
     * every retry creates a new instance.
     */
    public class ReconnectionManager extends SwingWorker<Void, Void> implements Runnable {

        private long countdown;

        public ReconnectionManager() {
            // Ten seconds between retries.
            this(10);
        }

        public ReconnectionManager(long s) {
            // Number of seconds to wait; zero or less skips the wait entirely.
            countdown = s;
        }

        @Override
        public void done() {
            // Clears the countdown balloon text before the result is shown.
            BalloonMessageLookup.getInstance().publish("");
            try {
                // Valid: the icon shows key, customer prefix and expiry date. Invalid with the
                // server reachable: the key is reported wrong and no retry is scheduled.
                // Unreachable server or any exception: an error icon and a new ten-second
                // countdown, so retries repeat until one of the first two outcomes.
                if (getLicenceService().verifyLicence(getLicenceKey())) {
                    StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "license", getLicenceKey() + " (" + getCustomerIdText()
                            + new DateUtilities(getExpirationDate()) + ")");
                } else if (isConnectedToServer()) {
                    // Licencereference possibly false
                    StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "error", "Felaktig licensnyckel");
                } else {
                    // Server unavailable
                    StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "error", "Ingen kontakt med fjärrtjänsten");
                    new ReconnectionManager().execute();
                }
            } catch (Exception ex) {
                // Server unavailable
                StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "error", "Ingen kontakt med fjärrtjänsten");
                new ReconnectionManager().execute();
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Each pass publishes an update, sleeps one second and decrements, and the loop ends
            // only when the countdown reaches zero.
            while (countdown > 0) {
                publish();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
                countdown--;
            }
            return null;
        }

        @Override
        protected void process(List<Void> chunks) {
            // Reads the shared countdown field, so the number shown is its value when the event
            // thread runs this, not when publish was called.
            BalloonMessageLookup.getInstance().publish("Försöker återansluta om " + countdown + " sekunder");
        }
    }
}
