/*
 * Reads licence property rows by exact property name with inline JPQL and returns every matching
 * row. The other operations come from JpaGenericDao.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.LicenceProperty;

public class JpaLicencePropertyDao extends JpaGenericDao<LicenceProperty, Long> implements LicencePropertyDao {

	public JpaLicencePropertyDao(EntityManager entityManager) {
		super(LicenceProperty.class, entityManager);
	}

	@Override
	public List<LicenceProperty> findByName(String name) {
		return getManager().createQuery("SELECT p FROM LicenceProperty p WHERE p.name = :name", LicenceProperty.class)
				.setParameter("name", name).getResultList();
	}
}
