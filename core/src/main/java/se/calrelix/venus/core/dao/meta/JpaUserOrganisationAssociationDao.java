/*
 * Looks up the link between one user and one organisation by both ids through a named query. The
 * other operations come from JpaGenericDao.
 */
package se.calrelix.venus.core.dao.meta;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;

public class JpaUserOrganisationAssociationDao extends JpaGenericDao<UserOrganisationAssociation, Long> implements UserOrganisationAssociationDao {

	public JpaUserOrganisationAssociationDao(EntityManager entityManager) {
		super(UserOrganisationAssociation.class, entityManager);
	}

	@Override
	public UserOrganisationAssociation findByUserIdAndOrganisationId(Long userId, Long organisationId) {
		// Returns the first row or null, so a missing link gives null rather than an exception.
		return firstOrNull(getManager().createNamedQuery(UserOrganisationAssociation.FIND_BY_USER_ID_AND_ORGANISATION_ID, UserOrganisationAssociation.class)
				.setParameter("userId", userId).setParameter("organisationId", organisationId).getResultList());
	}
}
