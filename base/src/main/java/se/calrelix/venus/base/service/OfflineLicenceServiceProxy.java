/*
 * Stands in for the licence service after the online proxy has recorded a server failure, and
 * keeps the exception that proxy held when this object was constructed. Each of the twelve methods
 * that LicenceServiceProxy guards is forwarded to that proxy, so those calls still reach the
 * server and fall back to defaults on failure. Every other method throws the stored exception
 * without contacting anything. A later success in the online proxy clears that proxy's state, but
 * the cause stored here never changes.
 */
package se.calrelix.venus.base.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.base.service.exception.ServiceProxyException;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.LicenceService;

/**
 * Extends ObservableServiceProxy like the online proxy, although no method here notifies
 * observers.
 */
public class OfflineLicenceServiceProxy extends ObservableServiceProxy implements LicenceService {

    /**
     * Declared as LicenceService but always set from a LicenceServiceProxy, so forwarded calls
     * pass through that proxy's failure guard and dialog logic.
     */
    private final LicenceService onlineService;
    /**
     * Snapshot of the online proxy's exception state; if that state was null when this object was
     * built, every throw cause statement raises NullPointerException instead.
     */
    private final ServiceProxyException cause;

    public OfflineLicenceServiceProxy(LicenceServiceProxy onlineService) {
        this.onlineService = onlineService;
        // Read once here, not on each call: a later failure or recovery in the online proxy leaves
        // this value unchanged.
        this.cause = onlineService.getExceptionState();
    }

    @Override
    public String create(String username, String password) {
        // Rethrows the same exception instance each time, so its stack trace points to where the
        // online proxy created it, not to this call.
        throw cause;
    }

    @Override
    public String createTryout(String name, String ref, String box, String zip,
            String city, String country, String email, String phone) {
        throw cause;
    }

    @Override
    public String update(LicenceKey licenceKey, String username, String password) {
        throw cause;
    }

    @Override
    public void save(Administrator administrator, String username, String password) {
        throw cause;
    }

    @Override
    public List<LicenceKey> getLicences(String username, String password) {
        throw cause;
    }

    @Override
    public List<Administrator> getAdministrators(String username, String password) {
        throw cause;
    }

    /**
     * Delegated: a failure is caught by the online proxy, which returns false and shows a dialog
     * only if its own state was cleared since this object was built.
     */
    @Override
    public Boolean verifyLicence(String licenceKey) {
        return onlineService.verifyLicence(licenceKey);
    }

    @Override
    public Boolean verifyLicenceExistence(String licenceKey) {
        return onlineService.verifyLicenceExistence(licenceKey);
    }

    @Override
    public Boolean isSubscription(String licenceKey) {
        return onlineService.isSubscription(licenceKey);
    }

    @Override
    public Boolean isThreeMonthSubscription(String licenceKey) {
        return onlineService.isThreeMonthSubscription(licenceKey);
    }

    @Override
    public Boolean isSixMonthSubscription(String licenceKey) {
        return onlineService.isSixMonthSubscription(licenceKey);
    }

    @Override
    public Boolean isTwelveMonthSubscription(String licenceKey) {
        return onlineService.isTwelveMonthSubscription(licenceKey);
    }

    @Override
    public void setSubscriptionStatus(String licenceKey,
            SubscriptionStatus status, InvoicingInterval invoicingInterval) {
        // Forwarded even though it writes data; a failure is swallowed by the online proxy's guard
        // instead of being thrown.
        onlineService.setSubscriptionStatus(licenceKey, status, invoicingInterval);
    }

    @Override
    public int getMaxNbrOfUsers(String licenceKey) {
        // Returns 0 when the online proxy's guarded call fails.
        return onlineService.getMaxNbrOfUsers(licenceKey);
    }

    @Override
    public int getMaxNbrOfOrganisations(String licenceKey) {
        return onlineService.getMaxNbrOfOrganisations(licenceKey);
    }

    @Override
    public List<LicenceKey> getLicencesByCustomerName(String customer,
            String username, String password) {
        throw cause;
    }

    @Override
    public List<LicenceKey> getLicencesByCustomerId(String customer,
            String username, String password) {
        throw cause;
    }

    @Override
    public List<LicenceKey> getLicencesById(String id, String username,
            String password) {
        throw cause;
    }

    @Override
    public void createLicenceProperty(String name, String username, String password) {
        throw cause;
    }

    @Override
    public void deleteLicenceProperty(String name, String username, String password) {
        throw cause;
    }

    @Override
    public List<LicencePropertyName> getLicencePropertyNames(String username, String password) {
        throw cause;
    }

    @Override
    public Date getExpirationDate(String licenceKey) {
        // Throws even though the online proxy passes getExpirationDate through unguarded; only the
        // guarded methods are delegated.
        throw cause;
    }

    @Override
    public String getCustomerId(String licenceKey) {
        throw cause;
    }

    @Override
    public Boolean isBlocked(String licenceKey) {
        throw cause;
    }

    @Override
    public Set<String> getLicensedModuleIds(String licenceKey) {
        throw cause;
    }

    @Override
    public Boolean addModuleLicenceAssociation(
            String licenceKey,
            String moduleId,
            ModuleLicenceAssociation.ModuleLicenceAssociationStatus status) {
        throw cause;
    }

    @Override
    public Boolean removeModuleLicenceAssociation(String licenceKey, String moduleId) {
        throw cause;
    }

    @Override
    public Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String licenceKey) {
        // Delegated; if the server still fails, the online proxy returns an empty set.
        return this.onlineService.getModuleLicenceAssociations(licenceKey);
    }

    @Override
    public List<LicenceKey> getLicencesWithMonitoredOrderId(String username, String password) {
        throw cause;
    }

    @Override
    public void logSuccesfulLogin(String licenceKeyId, String userName) {
        // Throws, so a login cannot be logged while this proxy is in use, and callers that record
        // a login receive the stored exception.
        throw cause;
    }

    /**
     * Not available offline; always throws the stored exception state.
     */
    public List<String> confirmLicence(String hashSeed) {
        throw cause;
    }

    @Override
    public Set<OptionalModule> findAllAvailableLicensableOptionaModules() {
        throw cause;
    }

    @Override
    public void updateModuleLicenceAssociation(String licenceKey, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status, Date demoExpires) {
        throw cause;
    }

    @Override
    public SubscriptionStatus getSubscriptionStatus(String licenceKey) {
        // Delegated; if the server still fails, the online proxy returns null.
        return onlineService.getSubscriptionStatus(licenceKey);
    }

    @Override
    public InvoicingInterval getInvoicingInterval(String licenceKey) {
        // Delegated; if the server still fails, the online proxy returns null.
        return onlineService.getInvoicingInterval(licenceKey);
    }

    @Override
    public Set<OptionalModule> findAvailableDemoModules(String licenceKey) {
        throw cause;
    }

    @Override
    public String getCustomerInvoiceEmail(String licenceKey) {
        throw cause;
    }

    @Override
    public void setNbrOfUsers(String licenceKey, Integer nbOfUsers) {
        throw cause;
    }

    @Override
    public void setNbrOfOrganisations(String licenceKey, Integer nbOfOrgs) {
        throw cause;
    }

    @Override
    public Boolean isVerified(String fingerprint) {
        // The parameter is named fingerprint here but licenceKeyId in the online proxy; either way
        // the call throws without using it.
        throw cause;
    }

    @Override
    public List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus subscriptionStatus, String username, String password) {
        throw cause;
    }

    @Override
    public void updateLicenceAfterConfigurationByUser(String licenceKey, InvoicingInterval invoicingInterval, List<OptionalModule> modules, Integer nbrOfUsers, Integer nbrOfOrgs) {
        throw cause;
    }
}
