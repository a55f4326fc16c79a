/*
 * Gives access to licence keys, which have String ids. Finders work by id, customer name and
 * customer id patterns, by subscription status, by monitored order id and by hash seed, each
 * through a named query on LicenceKey. It also reads ModuleLicenceAssociation rows with inline
 * JPQL and persists or removes them through the same EntityManager, which keeps those rows inside
 * this DAO.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class JpaLicenceKeyDao extends JpaGenericDao<LicenceKey, String> implements LicenceKeyDao {

	public JpaLicenceKeyDao(EntityManager entityManager) {
		super(LicenceKey.class, entityManager);
	}

	@Override
	public List<LicenceKey> findAll() {
		return getManager().createNamedQuery(LicenceKey.FIND_ALL, LicenceKey.class).getResultList();
	}

	@Override
	public List<LicenceKey> findByIdLike(String idPattern) {
		return findByPattern(LicenceKey.FIND_BY_ID_PATTERN, idPattern);
	}

	@Override
	public List<LicenceKey> findByCustomerNameLike(String customerNamePattern) {
		return findByPattern(LicenceKey.FIND_BY_CUSTOMER_NAME_PATTERN, customerNamePattern);
	}

	@Override
	public List<LicenceKey> findByCustomerIdLike(String customerIdPattern) {
		return findByPattern(LicenceKey.FIND_BY_CUSTOMER_ID_PATTERN, customerIdPattern);
	}

	/**
	 * Shared by the three pattern finders, so each of their named queries must declare a :pattern
	 * parameter. The pattern is bound as given, so callers add the wildcards themselves: for
	 * example, "ab%" finds values that start with ab.
	 */
	private List<LicenceKey> findByPattern(String queryName, String pattern) {
		return getManager().createNamedQuery(queryName, LicenceKey.class).setParameter("pattern", pattern).getResultList();
	}

	@Override
	public List<LicenceKey> findBySubscriptionStatus(SubscriptionStatus subscriptionStatus) {
		return getManager().createNamedQuery(LicenceKey.FIND_BY_SUBSCRIPTION_STATUS, LicenceKey.class)
				.setParameter("subscriptionStatus", subscriptionStatus).getResultList();
	}

	@Override
	public List<LicenceKey> findWithMonitoredOrderId() {
		return getManager().createNamedQuery(LicenceKey.FIND_WITH_MONITORED_ORDER_ID, LicenceKey.class).getResultList();
	}

	@Override
	public LicenceKey findByHashSeed(String hashSeed) {
		// Returns the first match, or null when no licence has the seed.
		return firstOrNull(getManager().createNamedQuery(LicenceKey.FIND_BY_HASH_SEED, LicenceKey.class)
				.setParameter("hashSeed", hashSeed).getResultList());
	}

	@Override
	public List<ModuleLicenceAssociation> findModuleLicenceAssociations(String licenceKeyId) {
		// Navigates from the association to its key's id, so only the licence id is needed, not a
		// loaded LicenceKey.
		return getManager().createQuery("SELECT a FROM ModuleLicenceAssociation a WHERE a.key.id = :licenceKeyId", ModuleLicenceAssociation.class)
				.setParameter("licenceKeyId", licenceKeyId).getResultList();
	}

	@Override
	public ModuleLicenceAssociation findModuleLicenceAssociation(String licenceKeyId, String moduleId) {
		return firstOrNull(getManager().createQuery("SELECT a FROM ModuleLicenceAssociation a WHERE a.key.id = :licenceKeyId AND a.optionalModule.id = :moduleId", ModuleLicenceAssociation.class)
				.setParameter("licenceKeyId", licenceKeyId).setParameter("moduleId", moduleId).getResultList());
	}

	@Override
	public void saveModuleLicenceAssociation(ModuleLicenceAssociation association) {
		getManager().persist(association);
	}

	@Override
	public void deleteModuleLicenceAssociation(ModuleLicenceAssociation association) {
		// Unlike JpaGenericDao.delete, this does not merge first: the association must already be
		// managed by this EntityManager, or remove throws IllegalArgumentException.
		getManager().remove(association);
	}
}
