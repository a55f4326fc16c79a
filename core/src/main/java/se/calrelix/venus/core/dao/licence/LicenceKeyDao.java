package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public interface LicenceKeyDao extends GenericDao<LicenceKey, String> {

	/**
	 * The patterns are SQL LIKE patterns ('%' and '_'), compared without regard to case.
	 */
	List<LicenceKey> findByIdLike(String idPattern);

	List<LicenceKey> findByCustomerNameLike(String customerNamePattern);

	List<LicenceKey> findByCustomerIdLike(String customerIdPattern);

	List<LicenceKey> findBySubscriptionStatus(SubscriptionStatus subscriptionStatus);

	/**
	 * Licences that have a monitored order id.
	 */
	List<LicenceKey> findWithMonitoredOrderId();

	/**
	 * The licence whose confirmation mail carried this hash seed, or null.
	 */
	LicenceKey findByHashSeed(String hashSeed);

	/**
	 * The licence's module associations, which have no DAO of their own.
	 */
	List<ModuleLicenceAssociation> findModuleLicenceAssociations(String licenceKeyId);

	/**
	 * The association of the licence with the module, or null.
	 */
	ModuleLicenceAssociation findModuleLicenceAssociation(String licenceKeyId, String moduleId);

	void saveModuleLicenceAssociation(ModuleLicenceAssociation association);

	void deleteModuleLicenceAssociation(ModuleLicenceAssociation association);
}
