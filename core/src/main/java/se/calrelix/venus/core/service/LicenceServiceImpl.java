/*
 * Exposes licence administration and licence lookups by wrapping each call's arguments in a
 * dedicated command object and handing it to the shared CommandExecutor; no method here reads or
 * changes data itself. Creation, updates, module association changes, login logging, confirmation
 * and most listings that take administrator credentials go through executeInTransaction, while the
 * per-licence checks and getters go through execute. Every call passes null as the executor's
 * second argument; the licence identifier, where one is involved, travels inside the command
 * instead. The only state is the injected executor, on which every method depends.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.licence.AddModuleLicenceAssociationCommand;
import se.calrelix.venus.core.service.command.licence.ConfirmLicenceCommand;
import se.calrelix.venus.core.service.command.licence.CreateLicenceCommand;
import se.calrelix.venus.core.service.command.licence.CreateLicencePropertyCommand;
import se.calrelix.venus.core.service.command.licence.CreateTryoutLicenceCommand;
import se.calrelix.venus.core.service.command.licence.DeleteLicencePropertyCommand;
import se.calrelix.venus.core.service.command.licence.FindAllAdministratorsCommand;
import se.calrelix.venus.core.service.command.licence.FindAllAvailableLicensableOptionalModulesCommand;
import se.calrelix.venus.core.service.command.licence.FindAllLicencePropertyNamesCommand;
import se.calrelix.venus.core.service.command.licence.FindAllLicencesCommand;
import se.calrelix.venus.core.service.command.licence.FindAvailableDemoModules;
import se.calrelix.venus.core.service.command.licence.FindLicencesByCustomerIdLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesByCustomerNameLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesByIdLikeCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesBySubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.FindLicencesWithMonitoredOrderIdCommand;
import se.calrelix.venus.core.service.command.licence.GetCustomerIdByLicenceCommand;
import se.calrelix.venus.core.service.command.licence.GetCustomerInvoiceEmailCommand;
import se.calrelix.venus.core.service.command.licence.GetInvoicingIntervalCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceExpirationDateCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceMaxNbrOfOrganisationsCommand;
import se.calrelix.venus.core.service.command.licence.GetLicenceMaxNbrOfUsersCommand;
import se.calrelix.venus.core.service.command.licence.GetModuleLicenceAssociationsCommand;
import se.calrelix.venus.core.service.command.licence.GetOptionalModuleIdsCommand;
import se.calrelix.venus.core.service.command.licence.GetSubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.IsConfirmedLicenceCommand;
import se.calrelix.venus.core.service.command.licence.IsLicenceBlockedCommand;
import se.calrelix.venus.core.service.command.licence.IsSubscriptionLicenceCommand;
import se.calrelix.venus.core.service.command.licence.LogSuccessfulLoginCommand;
import se.calrelix.venus.core.service.command.licence.RemoveModuleLicenceAssociationCommand;
import se.calrelix.venus.core.service.command.licence.SaveAdministratorCommand;
import se.calrelix.venus.core.service.command.licence.SetLicenceSubscriptionStatusCommand;
import se.calrelix.venus.core.service.command.licence.SetNbOfOrganisationsCommand;
import se.calrelix.venus.core.service.command.licence.SetNbrOfUsersCommand;
import se.calrelix.venus.core.service.command.licence.UpdateLicenceCommand;
import se.calrelix.venus.core.service.command.licence.UpdateModuleLicenceAssociation;
import se.calrelix.venus.core.service.command.licence.UserTriggeredUpdateCommand;
import se.calrelix.venus.core.service.command.licence.VerifyInvoicingIntervalCommand;
import se.calrelix.venus.core.service.command.licence.VerifyLicenceCommand;
import se.calrelix.venus.core.service.command.licence.VerifyLicenceExistenceCommand;

/**
 * Registered as the Spring bean named licenceService, so code asking for LicenceService by that
 * name receives this class.
 */
@Service("licenceService")
public class LicenceServiceImpl implements LicenceService {

	
	/**
	 * The single collaborator; every method delegates to it. With the no-argument constructor it
	 * must be injected by Spring before any method runs, otherwise the first call throws
	 * NullPointerException.
	 */
	@Autowired
	private CommandExecutor commandExecutor;
	
	/**
	 * Leaves commandExecutor unset so that Spring's field injection can fill it after
	 * construction.
	 */
	public LicenceServiceImpl() {}
	
	/**
	 * Lets the executor be supplied directly, so the class works without a Spring container.
	 */
	public LicenceServiceImpl(CommandExecutor executor) {
		commandExecutor = executor;
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#create(java.lang.String, java.lang.String)
	 */
	@Override
	public String create(String userName, String password) {
		// Runs CreateLicenceCommand in a transaction and returns whatever String it yields. The
		// credentials are not examined in this class; they are handed to the command as they are.
		return commandExecutor.executeInTransaction(new CreateLicenceCommand(userName, password), null);
	}

	
	/**
	 * The LicenceKey object and the credentials go into UpdateLicenceCommand unchanged, and the
	 * String result is the command's own.
	 */
	@Override
	public String update(LicenceKey licenceKey, String userName, String password) {
		return commandExecutor.executeInTransaction(new UpdateLicenceCommand(licenceKey, userName, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#save(se.calrelix.venus.core.domain.licence.Administrator, java.lang.String, java.lang.String)
	 */
	@Override
	public void save(Administrator adminToSave, String userName, String password) {
		// The command's result, if any, is discarded because the method is void.
		commandExecutor.executeInTransaction(new SaveAdministratorCommand(adminToSave, userName, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicences(java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicences(String userName, String password) {
		// Lists licences through a transactional call; the credentials are passed to the command,
		// not checked here.
		return commandExecutor.executeInTransaction(new FindAllLicencesCommand(userName, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencesByCustomerName(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicencesByCustomerName(String customerNamePattern, String username, String password) {
		// The pattern is passed on unchanged, so its matching rules belong to
		// FindLicencesByCustomerNameLikeCommand.
		return commandExecutor.executeInTransaction(new FindLicencesByCustomerNameLikeCommand(customerNamePattern, username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencesByCustomerId(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicencesByCustomerId(String customerIdPattern,  String username, String password) {
		// The pattern is passed on unchanged, so its matching rules belong to
		// FindLicencesByCustomerIdLikeCommand.
		return commandExecutor.executeInTransaction(new FindLicencesByCustomerIdLikeCommand(customerIdPattern, username, password), null);
	}

	/**
	 * Takes no credentials, unlike create. The eight contact fields go positionally into
	 * CreateTryoutLicenceCommand in the same order as the parameters. Because all eight are
	 * Strings, reordering either list would compile but silently swap fields, for example zip and
	 * city.
	 */
	@Override
	public String createTryout(String name, String ref, String box, String zip, String city, String country, String email, String phone) {
		return commandExecutor.executeInTransaction(new CreateTryoutLicenceCommand(name, ref, box, zip, city, country, email, phone), null);
	}
	
	@Override
	public List<Administrator> getAdministrators(String username, String password) {
		// Runs the administrator listing in a transaction with the caller's credentials.
		return commandExecutor.executeInTransaction(new FindAllAdministratorsCommand(username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencesById(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicencesById(String licenceKeyId, String username, String password) {
		// Although the parameter is named licenceKeyId here, the value is passed unchanged to
		// FindLicencesByIdLikeCommand as its search value.
		return commandExecutor.executeInTransaction(new FindLicencesByIdLikeCommand(licenceKeyId, username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#deleteLicenceProperty(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void deleteLicenceProperty(String licencePropertyName, String username, String password) {
		// Deletes by property name only; the name is the sole identifying value given to the
		// command.
		commandExecutor.executeInTransaction(new DeleteLicencePropertyCommand(licencePropertyName, username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#createLicenceProperty(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void createLicenceProperty(String licencePropertyName, String username, String password) {
		// Creates the property from its name in a transactional call, together with the
		// administrator credentials.
		commandExecutor.executeInTransaction(new CreateLicencePropertyCommand(licencePropertyName, username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencePropertyNames(java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicencePropertyName> getLicencePropertyNames(String username, String password) {
		// Fetches the property names in a transaction with the caller's credentials.
		return commandExecutor.executeInTransaction(new FindAllLicencePropertyNamesCommand(username, password), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#setSubscriptionStatus(java.lang.String, se.calrelix.venus.core.domain.licence.SubscriptionStatus, se.calrelix.venus.core.domain.licence.InvoicingInterval)
	 */
	@Override
	public void setSubscriptionStatus(String licenceKey, SubscriptionStatus subscriptionStatus, InvoicingInterval invoicingInterval) {
		// Status and interval travel in one command, so both are set within the same
		// executeInTransaction call.
		commandExecutor.executeInTransaction(new SetLicenceSubscriptionStatusCommand(licenceKey, subscriptionStatus, invoicingInterval), null);
		
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isBlocked(java.lang.String)
	 */
	@Override
	public Boolean isBlocked(String licenceKeyId) {
		// Runs through execute, as do the other per-licence checks and getters below. The Boolean
		// the command yields is returned with no conversion here.
		return commandExecutor.execute(new IsLicenceBlockedCommand(licenceKeyId), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#verifyLicence(java.lang.String)
	 */
	@Override
	public Boolean verifyLicence(String licenceKeyId) {
		// VerifyLicenceCommand and VerifyLicenceExistenceCommand are separate commands. This class
		// adds no logic between them, so any difference in their results comes from the commands.
		return commandExecutor.execute(new VerifyLicenceCommand(licenceKeyId), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#verifyLicenceExistence(java.lang.String)
	 */
	@Override
	public Boolean verifyLicenceExistence(String licenceKeyId) {
		// The existence check uses its own command; it is not derived from verifyLicence.
		return commandExecutor.execute(new VerifyLicenceExistenceCommand(licenceKeyId), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isThreeMonthSubscription(java.lang.String)
	 */
	@Override
	public Boolean isThreeMonthSubscription(String licenceKey) {
		// The three interval checks differ only in the constant passed to the same
		// VerifyInvoicingIntervalCommand: THREE_MONTHS here, then SIX_MONTHS and TWELVE_MONTHS
		// below.
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey, InvoicingInterval.THREE_MONTHS), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isSixMonthSubscription(java.lang.String)
	 */
	@Override
	public Boolean isSixMonthSubscription(String licenceKey) {
		// Same command as the three-month check, with SIX_MONTHS as the interval to compare
		// against.
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey, InvoicingInterval.SIX_MONTHS), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isTwelveMonthSubscription(java.lang.String)
	 */
	@Override
	public Boolean isTwelveMonthSubscription(String licenceKey) {
		// Same command as the three-month check, with TWELVE_MONTHS as the interval to compare
		// against.
		return commandExecutor.execute(new VerifyInvoicingIntervalCommand(licenceKey, InvoicingInterval.TWELVE_MONTHS), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isSubscription(java.lang.String)
	 */
	@Override
	public Boolean isSubscription(String licenceKey) {
		// Answered by IsSubscriptionLicenceCommand rather than by combining the interval checks
		// above.
		return commandExecutor.execute(new IsSubscriptionLicenceCommand(licenceKey), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getMaxNbrOfUsers(java.lang.String)
	 */
	@Override
	public int getMaxNbrOfUsers(String licenceKey) {
		// The declared return type is int, so the executor's result is unboxed on return. If the
		// command yields null, that unboxing throws NullPointerException.
		return commandExecutor.execute(new GetLicenceMaxNbrOfUsersCommand(licenceKey), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getMaxNbrOfOrganisations(java.lang.String)
	 */
	@Override
	public int getMaxNbrOfOrganisations(String licenceKey) {
		// Unboxed to int on return in the same way as the user limit, so a null result from the
		// command throws NullPointerException.
		return commandExecutor.execute(new GetLicenceMaxNbrOfOrganisationsCommand(licenceKey), null);

	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getExpirationDate(java.lang.String)
	 */
	@Override
	public Date getExpirationDate(String licenceKey) {
		// The expiry Date is returned exactly as the command yields it, null included.
		return commandExecutor.execute(new GetLicenceExpirationDateCommand(licenceKey), null);

	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getCustomerId(java.lang.String)
	 */
	@Override
	public String getCustomerId(String licenceKey) {
		// Looks up the customer id through its own command, keyed by the licence string.
		return commandExecutor.execute(new GetCustomerIdByLicenceCommand(licenceKey), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicensedModuleIds(java.lang.String)
	 */
	@Override
	public Set<String> getLicensedModuleIds(String licenceKey) {
		// Although the interface calls this getLicensedModuleIds, the answer comes from
		// GetOptionalModuleIdsCommand.
		return commandExecutor.execute(new GetOptionalModuleIdsCommand(licenceKey), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#addModuleLicenceAssociation(java.lang.String, java.lang.String, se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus)
	 */
	@Override
	public Boolean addModuleLicenceAssociation(String licenceKey, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status) {
		// Runs in a transaction, and the Boolean result is whatever
		// AddModuleLicenceAssociationCommand reports.
		return commandExecutor.executeInTransaction(new AddModuleLicenceAssociationCommand(licenceKey,moduleId, status), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#removeModuleLicenceAssociation(java.lang.String, java.lang.String)
	 */
	@Override
	public Boolean removeModuleLicenceAssociation(String licenceKey, String moduleId) {
		// Removal is transactional, and its Boolean result comes straight from the command.
		return commandExecutor.executeInTransaction(new RemoveModuleLicenceAssociationCommand(licenceKey,moduleId), null);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getModuleLicenceAssociations(java.lang.String)
	 */
	@Override
	public Set<ModuleLicenceAssociation> getModuleLicenceAssociations(String licenceKeyId) {
		// Reads the full association objects, including their status, rather than just ids as
		// getLicensedModuleIds does.
		return commandExecutor.execute(new GetModuleLicenceAssociationsCommand(licenceKeyId), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencesWithMonitoredOrderId(java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicencesWithMonitoredOrderId(String userName, String password) {
		// Takes administrator credentials like the other listings but runs through execute rather
		// than executeInTransaction.
		return commandExecutor.execute(new FindLicencesWithMonitoredOrderIdCommand(userName, password), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#logSuccesfulLogin(java.lang.String, java.lang.String)
	 */
	@Override
	public void logSuccesfulLogin(String licenceKey, String userName) {
		// Records the login in a transaction; any result from the command is discarded.
		commandExecutor.executeInTransaction(new LogSuccessfulLoginCommand(licenceKey,userName), null);		
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#confirmLicence(java.lang.String)
	 */
	@Override
	public List<String> confirmLicence(String hashSeed) {
		// The hash seed is the only input, and the list of strings the command produces is
		// returned unchanged.
		List<String> result = commandExecutor.executeInTransaction(new ConfirmLicenceCommand(hashSeed), null);		
		return result;
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#findAllAvailableLicensableOptionaModules()
	 */
	@Override
	public Set<OptionalModule> findAllAvailableLicensableOptionaModules(){
		// The command takes no arguments, so the result does not depend on any licence.
		return commandExecutor.execute(new FindAllAvailableLicensableOptionalModulesCommand(), null);		
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#updateModuleLicenceAssociation(java.lang.String, java.lang.String, se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus, java.util.Date)
	 */
	@Override
	public void updateModuleLicenceAssociation(String licenceKey, String moduleId, ModuleLicenceAssociation.ModuleLicenceAssociationStatus status, Date demoExpires) {
		// The Date, named demoExpires here and expires in the interface, is passed to the command
		// as the association's expiry along with the new status.
		commandExecutor.executeInTransaction(new UpdateModuleLicenceAssociation(licenceKey, moduleId, status, demoExpires), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getSubscriptionStatus(java.lang.String)
	 */
	@Override
	public SubscriptionStatus getSubscriptionStatus(String licenceKey) {
		// Returns the SubscriptionStatus exactly as the command yields it.
		return commandExecutor.execute(new GetSubscriptionStatusCommand(licenceKey), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getInvoicingInterval(java.lang.String)
	 */
	@Override
	public InvoicingInterval getInvoicingInterval(String licenceKey) {
		// Returns the InvoicingInterval exactly as the command yields it.
		return commandExecutor.execute(new GetInvoicingIntervalCommand(licenceKey), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#findAvailableDemoModules(java.lang.String)
	 */
	@Override
	public Set<OptionalModule> findAvailableDemoModules(String licenceKeyId) {
		// Unlike findAllAvailableLicensableOptionaModules, this lookup is scoped to one licence by
		// its key id.
		return commandExecutor.execute(new FindAvailableDemoModules(licenceKeyId), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getCustomerInvoiceEmail(java.lang.String)
	 */
	@Override
	public String getCustomerInvoiceEmail(String licenceKeyId) {
		// Returns the invoice email exactly as the command yields it.
		return commandExecutor.execute(new GetCustomerInvoiceEmailCommand(licenceKeyId), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#setNbrOfUsers(java.lang.String, java.lang.Integer)
	 */
	@Override
	public void setNbrOfUsers(String licenceKey, Integer nbrOfUsers) {
		// The Integer count is not range-checked here, so null, zero or negative values reach the
		// command unchanged.
		commandExecutor.executeInTransaction(new SetNbrOfUsersCommand(licenceKey, nbrOfUsers), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#setNbrOfOrganisations(java.lang.String, java.lang.Integer)
	 */
	@Override
	public void setNbrOfOrganisations(String licenceKey, Integer nbrOfOrgs) {
		// As with users, the organisation count goes to SetNbOfOrganisationsCommand without any
		// check in this class.
		commandExecutor.executeInTransaction(new SetNbOfOrganisationsCommand(licenceKey, nbrOfOrgs), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#isVerified(java.lang.String)
	 */
	@Override
	public Boolean isVerified(String licenceKey) {
		// Although the method is named isVerified, the answer comes from
		// IsConfirmedLicenceCommand.
		return commandExecutor.execute(new IsConfirmedLicenceCommand(licenceKey), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#getLicencesBySubscriptionStatus(se.calrelix.venus.core.domain.licence.SubscriptionStatus, java.lang.String, java.lang.String)
	 */
	@Override
	public List<LicenceKey> getLicencesBySubscriptionStatus(SubscriptionStatus subscriptionStatus, String username, String password) {
		// Takes administrator credentials but runs through execute, like
		// getLicencesWithMonitoredOrderId.
		return commandExecutor.execute(new FindLicencesBySubscriptionStatusCommand(subscriptionStatus, username, password), null);
	}
	
	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.LicenceService#updateLicenceAfterConfigurationByUser(java.lang.String, se.calrelix.venus.core.domain.licence.InvoicingInterval, java.util.List, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public void updateLicenceAfterConfigurationByUser(String licenceKeyStr, InvoicingInterval invoicingInterval, List<OptionalModule> adminChosenModules, Integer adminChosenNbrOfUsers, Integer adminChosenNbrOfOrgs) {
		// All five user-chosen values go into one UserTriggeredUpdateCommand, so the interval,
		// module list and both counts are applied within a single executeInTransaction call.
		commandExecutor.executeInTransaction(new UserTriggeredUpdateCommand(licenceKeyStr, invoicingInterval, adminChosenModules, adminChosenNbrOfUsers, adminChosenNbrOfOrgs), null);
	}
	
}
