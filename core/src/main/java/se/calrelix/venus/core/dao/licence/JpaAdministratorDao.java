/*
 * Gives access to administrators. The list of all administrators comes from the FIND_ALL named
 * query instead of the generic JPQL, and single administrators are looked up by user name.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.Administrator;

public class JpaAdministratorDao extends JpaGenericDao<Administrator, Long> implements AdministratorDao {

	public JpaAdministratorDao(EntityManager entityManager) {
		super(Administrator.class, entityManager);
	}

	@Override
	public List<Administrator> findAll() {
		return getManager().createNamedQuery(Administrator.FIND_ALL, Administrator.class).getResultList();
	}

	@Override
	public Administrator findByUsername(String username) {
		// Exact match on username; returns the first row, or null when none matches.
		return firstOrNull(getManager().createQuery("SELECT a FROM Administrator a WHERE a.username = :username", Administrator.class)
				.setParameter("username", username).getResultList());
	}
}
