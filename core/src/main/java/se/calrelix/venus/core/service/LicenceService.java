package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

/**
 * Licence administration and per-licence checks. Administrative calls carry the administrator's
 * user name and password on every call. Checks made for a running licence take only the licence
 * key string.
 */
public interface LicenceService {
	public String create(String userName, String password);
	public String createTryout(String name, String ref, String box, String zip, String city, String country, String email, String phone);
	public String update(LicenceKey licenceKey, String userName, String password);
	public void save(Administrator administrator, String userName, String password);
	public List<LicenceKey> getLicences(String username, String password);
	public List<Administrator> getAdministrators(String username, String password);
	public List<LicenceKey> getLicencesByCustomerName(String customerNamePattern, String username,String password);
	public List<LicenceKey> getLicencesByCustomerId(String customerIdPattern, String userName, String password);
	/**
	 * Named idPattern here. LicenceServiceImpl passes it unchanged to FindLicencesByIdLikeCommand.
	 */
	public List<LicenceKey> getLicencesById(String idPattern, String userName, String password);
	
	public List<LicenceKey> getLicencesWithMonitoredOrderId(String userName, String password);
	
	public Set<String> getLicensedModuleIds(String licenceKeyId);
	
	public Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String licenceKeyId);
	
	public Set<OptionalModule> findAllAvailableLicensableOptionaModules();
	public Set<OptionalModule> findAvailableDemoModules(String licenceKeyId);
	
	/**
	 * LicenceServiceImpl names this parameter demoExpires and sends it to one command together
	 * with the status.
	 */
	public void updateModuleLicenceAssociation(String licenceKeyId, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status, Date expires);
	
	public Boolean addModuleLicenceAssociation(String licenceKeyId, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status);
	
	public Boolean removeModuleLicenceAssociation(String licenceKeyId, String moduleId);
	
	public Boolean verifyLicence(String licenceKeyId);
	/**
	 * Verifies the existence of a licence.
	 * @param licenceKeyId the key id for the licence to be verified
	 * @return true if the licence exists
	 */
	public Boolean verifyLicenceExistence(String licenceKeyId);
	/**
	 * The three interval checks below each compare the licence's invoicing interval with one fixed
	 * InvoicingInterval value. isSubscription is answered by a separate command.
	 */
	public Boolean isSubscription(String licenceKey);
	public Boolean isThreeMonthSubscription(String licenceKey);
	public Boolean isSixMonthSubscription(String licenceKey);
	public Boolean isTwelveMonthSubscription(String licenceKey);
	/**
	 * Status and interval are passed together, so a caller that changes only one must still supply
	 * a value for the other.
	 */
	public void setSubscriptionStatus(String licenceKey, SubscriptionStatus subscriptionStatus, InvoicingInterval invoicingInterval);
	
	/**
	 * These return a primitive int. The implementation unboxes the executor's result, so "not
	 * found" cannot be returned as null, and a null result throws NullPointerException instead.
	 */
	public int getMaxNbrOfUsers(String licenceKey);
	public int getMaxNbrOfOrganisations(String licenceKey);
	public Date getExpirationDate(String licenceKey);
	public String getCustomerId(String licenceKey);

	/**
	 * Creates a new {@link LicencePropertyName} with the specified name.
	 * @param licencePropertyName The name of the property.
	 * @param username Administrator user name
	 * @param password Administrator password
	 */
	public void createLicenceProperty(String licencePropertyName, String username, String password);
	
	/**
	 * Removes the {@link LicencePropertyName} with the specified name.
	 * @param licencePropertyName The name of the property to remove.
	 * @param userName Administrator user name
	 * @param password Administrator password
	 */
	public void deleteLicenceProperty(String licencePropertyName, String userName, String password);
	
	/**
	 * Fetches all instances of {@link LicencePropertyName}.
	 * @param userName Administrator user name
	 * @param password Administrator password
	 * @return A List with all instances of {@link LicencePropertyName}.
	 */
	public List<LicencePropertyName> getLicencePropertyNames(String userName, String password);
	
	/**
	 * Determines whether or not the licence is blocked.
	 * @param licenceKeyId The ID of the licence to check.
	 * @return true if the licence is blocked else false.
	 */
	public Boolean isBlocked(String licenceKeyId);

	/**
	 * Takes no password, so it only records the login. Credentials must be checked before this
	 * call.
	 */
	public void logSuccesfulLogin(String licenceKeyId, String userName);
	
	public List<String> confirmLicence(String hashSeed);
	/**
	 * Find the current subscription status for the licence identified by the licenceKey
	 * @param licenceKey
	 * @return A {@link SubscriptionStatus}
	 */
	public SubscriptionStatus getSubscriptionStatus(String licenceKey);
	/**
	 * Finds the current invoicing interval for the licence identified by the licenceKey
	 * @param licenceKey
	 * @return An {@link InvoicingInterval}
	 */
	public InvoicingInterval getInvoicingInterval(String licenceKey);
	/**
	 * Retrieves the current invoice email address for the licence identified by the licenceKey
	 * @param licenceKey
	 * @return The invoice email address
	 */
	public String getCustomerInvoiceEmail(String licenceKey);
	/**
	 * Updates the received licence key with the received number of users
	 * @param licenceKey
	 * @param nbrOfUsers
	 */
	public void setNbrOfUsers(String licenceKey, Integer nbrOfUsers);
	/**
	 * Updates the received licence key with the received number of organisations
	 * @param licenceKey
	 * @param nbrOfOrgs
	 */
	public void setNbrOfOrganisations(String licenceKey, Integer nbrOfOrgs);
	/**
	 * LicenceServiceImpl backs this with IsConfirmedLicenceCommand, not with the command behind
	 * verifyLicence.
	 */
	public Boolean isVerified(String licenceKey);
	public List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus status, String userName, String password);
	/**
	 * Updates a licence with the configuration chosen by the user
	 * @param licenceKeyId
	 * @param invoicingInterval
	 * @param adminChosenModules
	 * @param adminChosenNbrOfUsers
	 * @param adminChosenNbrOfOrgs
	 */
	public void updateLicenceAfterConfigurationByUser(String licenceKeyId, InvoicingInterval invoicingInterval, List<OptionalModule> adminChosenModules, Integer adminChosenNbrOfUsers, Integer adminChosenNbrOfOrgs);
}
