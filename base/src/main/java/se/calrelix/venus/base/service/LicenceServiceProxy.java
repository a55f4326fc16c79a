/*
 * Forwards each LicenceService call to the remote service that the ServiceProvider returns at call
 * time, and adds two client-side behaviours. Calls that create or change licence data pass their
 * result, an id or null to the inherited notifyFromDispatchThread after the remote call returns.
 * Twelve read and status calls are guarded: a failure is caught and stored in the serviceException
 * field as a ServerNotRespondingException, a fallback value is returned, and an error dialog is
 * queued on the Swing event thread only for the first failure in a row. getExceptionState exposes
 * that field, and any successful guarded call clears it, so it reflects only the latest guarded
 * call.
 */
package se.calrelix.venus.base.service;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import se.calrelix.venus.base.service.exception.ServerNotRespondingException;
import se.calrelix.venus.base.service.exception.ServiceProxyException;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * LicenceServiceProxy is a client-side proxy for <code>LicenceService</code>,
 * the remotely hosted service for handling application licences.
 * <p>
 * Some remote method calls are guarded, resulting in a dialog being shown to the
 * user in case the remote server fails to respond.
 *
 */
public class LicenceServiceProxy extends ObservableServiceProxy implements LicenceService {

    /**
     * Fixed user-facing text put into every ServerNotRespondingException this class creates; it
     * reaches the error dialog with the exception, so changing it changes what the user is shown.
     */
    private static final String NO_CONNECTION_MESSAGE =
            "Det g\u00E5r ej att kontakta BL ekonomi-servern, kontrollera anslutningen till n\u00e4tet eller uppdatera programmet";
    /**
     * Queried for the licence service on every call instead of caching the service, so whichever
     * LicenceService the provider returns at that moment is used.
     */
    private final ServiceProvider serviceProvider;

    /**
     * Shared failure state of the guarded methods: null after any guarded call succeeds, otherwise
     * the exception from the latest guarded failure. Unguarded methods never read or write it.
     */
    private ServiceProxyException serviceException;

    public LicenceServiceProxy(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Returns the state left by the last guarded call, or null if none has failed since
     * construction or since the last success; OfflineLicenceServiceProxy reads it once when it is
     * built.
     */
    public ServiceProxyException getExceptionState() {
        return serviceException;
    }

    /**
     * Unguarded: any exception from the remote call propagates, and observers are not notified,
     * because notifyFromDispatchThread runs only after the call has returned.
     */
    @Override
    public String create(String username, String password) {
        String result = serviceProvider.getLicenceService().create(username, password);
        notifyFromDispatchThread(result);
        return result;
    }

    @Override
    public String update(LicenceKey licenceKey, String username, String password) {
        String result = serviceProvider.getLicenceService().update(licenceKey,
                username, password);
        notifyFromDispatchThread(result);
        return result;
    }

    /**
     * The remote save returns nothing, so observers are notified with the administrator's id
     * instead of a result.
     */
    @Override
    public void save(Administrator administrator, String username, String password) {
        serviceProvider.getLicenceService().save(administrator, username, password);
        notifyFromDispatchThread(administrator.getId());
    }

    /**
     * Plain pass-through with no guard and no notification, so remote failures reach the caller
     * unchanged.
     */
    @Override
    public List<LicenceKey> getLicences(String username, String password) {
        return serviceProvider.getLicenceService().getLicences(username, password);
    }

    /**
     * Guarded call. The result starts as false, so after a failed remote call the caller gets
     * false and can tell it from a real negative answer only through getExceptionState.
     */
    @Override
    public Boolean verifyLicence(String licenceKey) {
        Boolean result = false;
        // Captured before the call so the dialog decision depends on the state left by earlier
        // guarded calls, not on the one stored below. Example: fail, fail, succeed, fail shows a
        // dialog on the first and fourth calls only.
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().verifyLicence(licenceKey);
            // Clearing the state on success re-arms the dialog, so the next failure after a
            // recovery is reported again.
            serviceException = null;
        } catch (Exception e) {
            // Any Exception, not only a network error, is treated as a non-responding server and
            // wrapped with the original as its cause; Errors are not caught and still propagate.
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                // invokeLater queues the dialog on the Swing event thread, so this method returns
                // its fallback at once without waiting for the dialog, whichever thread called it.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Same guard as verifyLicence, with false returned when the remote call fails.
     */
    @Override
    public Boolean verifyLicenceExistence(String licenceKey) {
        Boolean result = false;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().verifyLicenceExistence(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Guarded with a false fallback; the three, six and twelve month checks below follow the
     * identical pattern.
     */
    @Override
    public Boolean isSubscription(String licenceKey) {
        Boolean result = false;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().isSubscription(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    @Override
    public Boolean isThreeMonthSubscription(String licenceKey) {
        Boolean result = false;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().isThreeMonthSubscription(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    @Override
    public Boolean isSixMonthSubscription(String licenceKey) {
        Boolean result = false;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().isSixMonthSubscription(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    @Override
    public Boolean isTwelveMonthSubscription(String licenceKey) {
        Boolean result = false;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().isTwelveMonthSubscription(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Guarded even though nothing is returned: a failed update is recorded and swallowed, so the
     * caller sees no exception and learns that the status was not set only through
     * getExceptionState.
     */
    @Override
    public void setSubscriptionStatus(String licenceKey,
            SubscriptionStatus status, InvoicingInterval invoicingInterval) {
        Boolean noPreviousException = serviceException == null;
        try {
            serviceProvider.getLicenceService().setSubscriptionStatus(licenceKey, status, invoicingInterval);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
    }

    /**
     * Unguarded, like create; the returned string is passed to observers and also returned.
     */
    @Override
    public String createTryout(String name, String ref, String box, String zip,
            String city, String country, String email, String phone) {
        String result = serviceProvider.getLicenceService().createTryout(name,
                ref, box, zip, city, country, email, phone);
        notifyFromDispatchThread(result);
        return result;
    }

    /**
     * Guarded; returns 0 when the remote call fails, which cannot be told apart from a real zero
     * without checking getExceptionState.
     */
    @Override
    public int getMaxNbrOfUsers(String licenceKey) {
        int result = 0;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().getMaxNbrOfUsers(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Guarded with the same 0 fallback as getMaxNbrOfUsers.
     */
    @Override
    public int getMaxNbrOfOrganisations(String licenceKey) {
        int result = 0;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().getMaxNbrOfOrganisations(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Unlike the per-key queries above, this one is unguarded, so failures propagate to the
     * caller.
     */
    @Override
    public Date getExpirationDate(String licenceKey) {
        return serviceProvider.getLicenceService().getExpirationDate(licenceKey);
    }

    @Override
    public List<Administrator> getAdministrators(String username, String password) {
        return serviceProvider.getLicenceService().getAdministrators(username, password);
    }

    @Override
    public List<LicenceKey> getLicencesByCustomerName(String customerName,
            String username, String password) {
        return serviceProvider.getLicenceService().getLicencesByCustomerName(
                customerName, username, password);
    }

    @Override
    public List<LicenceKey> getLicencesByCustomerId(String customerId,
            String username, String password) {
        return serviceProvider.getLicenceService().getLicencesByCustomerId(
                customerId, username, password);
    }

    @Override
    public List<LicenceKey> getLicencesById(String id, String username,
            String password) {
        return serviceProvider.getLicenceService().getLicencesById(id, username, password);
    }

    /**
     * The remote call gives no result or id, so observers are notified with null.
     */
    @Override
    public void createLicenceProperty(String name, String username, String password) {
        serviceProvider.getLicenceService().createLicenceProperty(name, username, password);
        notifyFromDispatchThread(null);
    }

    /**
     * As with createLicenceProperty, observers receive null, and only after a delete that
     * succeeds.
     */
    @Override
    public void deleteLicenceProperty(String name, String username, String password) {
        serviceProvider.getLicenceService().deleteLicenceProperty(name, username, password);
        notifyFromDispatchThread(null);
    }

    @Override
    public List<LicencePropertyName> getLicencePropertyNames(String username, String password) {
        return serviceProvider.getLicenceService().getLicencePropertyNames(username, password);
    }

    @Override
    public String getCustomerId(String licenceKey) {
        return serviceProvider.getLicenceService().getCustomerId(licenceKey);
    }

    /**
     * isBlocked and the module queries below are plain pass-throughs with no guard and no
     * notification.
     */
    @Override
    public Boolean isBlocked(String licenceKey) {
        return serviceProvider.getLicenceService().isBlocked(licenceKey);
    }

    @Override
    public Set<String> getLicensedModuleIds(String licenceKey) {
        return serviceProvider.getLicenceService().getLicensedModuleIds(licenceKey);
    }

    @Override
    public Boolean addModuleLicenceAssociation(
            String licenceKey,
            String moduleId,
            ModuleLicenceAssociation.ModuleLicenceAssociationStatus status) {
        return this.serviceProvider.getLicenceService().addModuleLicenceAssociation(licenceKey, moduleId, status);
    }

    @Override
    public Boolean removeModuleLicenceAssociation(String licenceKey, String moduleId) {
        return this.serviceProvider.getLicenceService().removeModuleLicenceAssociation(licenceKey, moduleId);
    }

    /**
     * Guarded; the fallback is a new empty HashSet rather than null, so callers can iterate the
     * result even after a failure.
     */
    @Override
    public Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String licenceKey) {
        Set<ModuleLicenceAssociation> result = new HashSet<ModuleLicenceAssociation>();
        Boolean noPreviousException = serviceException == null;
        try {
            result = this.serviceProvider.getLicenceService().getModuleLicenceAssociations(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Unguarded and without notification, so a failure to log the login reaches the caller.
     */
    @Override
    public void logSuccesfulLogin(String licenceKeyId, String userName) {
        this.serviceProvider.getLicenceService().logSuccesfulLogin(licenceKeyId, userName);
    }

    /**
     * Operation is not implemented by the <code>LicenceServiceProxy</code>.
     */
    public List<String> confirmLicence(String hashSeed) {
        // Throws on every call without contacting the remote service or touching serviceException;
        // UnsupportedOperationException is unchecked, so callers need not declare it.
        throw new UnsupportedOperationException("Funktionen \u00E4r ej tillg\u00e4nglig h\u00e4rifr\u00e5n");
    }

    @Override
    public List<LicenceKey> getLicencesWithMonitoredOrderId(String username, String password) {
        return this.serviceProvider.getLicenceService().getLicencesWithMonitoredOrderId(username, password);
    }

    @Override
    public Set<OptionalModule> findAllAvailableLicensableOptionaModules() {
        return this.serviceProvider.getLicenceService().findAllAvailableLicensableOptionaModules();
    }

    @Override
    public void updateModuleLicenceAssociation(String licenceKey, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status, Date demoExpires) {
        this.serviceProvider.getLicenceService().updateModuleLicenceAssociation(licenceKey, moduleId, status, demoExpires);
    }

    /**
     * Guarded with a null fallback, so callers must handle a null status after a failed call.
     */
    @Override
    public SubscriptionStatus getSubscriptionStatus(String licenceKey) {
        SubscriptionStatus result = null;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().getSubscriptionStatus(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    /**
     * Guarded with a null fallback, like getSubscriptionStatus.
     */
    @Override
    public InvoicingInterval getInvoicingInterval(String licenceKey) {
        InvoicingInterval result = null;
        Boolean noPreviousException = serviceException == null;
        try {
            result = serviceProvider.getLicenceService().getInvoicingInterval(licenceKey);
            serviceException = null;
        } catch (Exception e) {
            serviceException =
                    new ServerNotRespondingException(NO_CONNECTION_MESSAGE, e);
            if (noPreviousException) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        VenusDialog.showErrorDialog(serviceException);
                    }
                });
            }
        }
        return result;
    }

    @Override
    public Set<OptionalModule> findAvailableDemoModules(String licenceKey) {
        return serviceProvider.getLicenceService().findAvailableDemoModules(licenceKey);
    }

    @Override
    public String getCustomerInvoiceEmail(String licenceKey) {
        return serviceProvider.getLicenceService().getCustomerInvoiceEmail(licenceKey);
    }

    /**
     * These setters and updateLicenceAfterConfigurationByUser change licence data but, unlike
     * create or update, use no guard and send no notification.
     */
    @Override
    public void setNbrOfUsers(String licenceKey, Integer nbOfUsers) {
        serviceProvider.getLicenceService().setNbrOfUsers(licenceKey, nbOfUsers);
    }

    @Override
    public void setNbrOfOrganisations(String licenceKey, Integer nbOfOrgs) {
        serviceProvider.getLicenceService().setNbrOfOrganisations(licenceKey, nbOfOrgs);
    }

    @Override
    public Boolean isVerified(String licenceKeyId) {
        return serviceProvider.getLicenceService().isVerified(licenceKeyId);
    }

    @Override
    public List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus subscriptionStatus, String username, String password) {
        return serviceProvider.getLicenceService().getLicencesBySubscriptionStatus(subscriptionStatus, username, password);
    }

    /**
     * All five arguments are passed on unchanged, and observers are not told about the
     * reconfiguration.
     */
    @Override
    public void updateLicenceAfterConfigurationByUser(String licenceKey, InvoicingInterval invoicingInterval, List<OptionalModule> modules, Integer nbrOfUsers, Integer nbrOfOrgs) {
        serviceProvider.getLicenceService().updateLicenceAfterConfigurationByUser(licenceKey, invoicingInterval, modules, nbrOfUsers, nbrOfOrgs);
    }
}
