/*
 * JpaGenericDao bound to LicencePropertyName, whose primary key is a String rather than a Long; it
 * adds no queries.
 */
package se.calrelix.venus.core.dao.licence;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class JpaLicencePropertyNameDao extends JpaGenericDao<LicencePropertyName, String> implements LicencePropertyNameDao {

	public JpaLicencePropertyNameDao(EntityManager entityManager) {
		super(LicencePropertyName.class, entityManager);
	}
}
