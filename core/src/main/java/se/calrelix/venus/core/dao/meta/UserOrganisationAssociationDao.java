package se.calrelix.venus.core.dao.meta;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;

public interface UserOrganisationAssociationDao extends GenericDao<UserOrganisationAssociation, Long> {

	/**
	 * The association of this user with this organisation, or null.
	 */
	UserOrganisationAssociation findByUserIdAndOrganisationId(Long userId, Long organisationId);
}
