/*
 * Gives access to organisations through named queries: all organisations, the one that uses a
 * given database name, and all organisations that share a name.
 */
package se.calrelix.venus.core.dao.meta;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.Organisation;

public class JpaOrganisationDao extends JpaGenericDao<Organisation, Long> implements OrganisationDao {

	public JpaOrganisationDao(EntityManager entityManager) {
		super(Organisation.class, entityManager);
	}

	@Override
	public List<Organisation> findAll() {
		return getManager().createNamedQuery(Organisation.FIND_ALL, Organisation.class).getResultList();
	}

	@Override
	public Organisation findByDatabaseName(String databaseName) {
		// Returns the first row, or null when no organisation uses the database name.
		return firstOrNull(getManager().createNamedQuery(Organisation.FIND_BY_DATABASE_NAME, Organisation.class)
				.setParameter("databaseName", databaseName).getResultList());
	}

	@Override
	public List<Organisation> findByName(String name) {
		// Returns a list, since several organisations can carry one name.
		return getManager().createNamedQuery(Organisation.FIND_BY_NAME, Organisation.class)
				.setParameter("name", name).getResultList();
	}
}
