/*
 * Looks up users five ways: all users, by name, by user name, by user name with password, and by
 * e-mail address. Four of the five go through named queries on VenusUser. The name, user name and
 * credential lookups return the first match or null, while the e-mail lookup uses getSingleResult
 * and so throws when nothing matches.
 */
package se.calrelix.venus.core.dao.meta;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.meta.VenusUser;

public class JpaVenusUserDao extends JpaGenericDao<VenusUser, Long> implements VenusUserDao {

	public JpaVenusUserDao(EntityManager entityManager) {
		super(VenusUser.class, entityManager);
	}

	@Override
	public List<VenusUser> findAll() {
		return getManager().createNamedQuery(VenusUser.FIND_ALL, VenusUser.class).getResultList();
	}

	@Override
	public VenusUser findByName(String name) {
		return firstOrNull(getManager().createNamedQuery(VenusUser.FIND_BY_NAME, VenusUser.class)
				.setParameter("name", name).getResultList());
	}

	@Override
	public VenusUser findByUsername(String username) {
		return firstOrNull(getManager().createQuery("SELECT u FROM VenusUser u WHERE u.username = :username", VenusUser.class)
				.setParameter("username", username).getResultList());
	}

	@Override
	public VenusUser findByUsernameAndPassword(String username, String password) {
		// Both values are bound as given for the named query to compare; returns the first
		// matching user, or null.
		return firstOrNull(getManager().createNamedQuery(VenusUser.FIND_BY_USERNAME_AND_PASSWORD, VenusUser.class)
				.setParameter("username", username).setParameter("password", password).getResultList());
	}

	@Override
	public VenusUser findByEmail(String email) {
		// setMaxResults(1) keeps several users with one address from raising
		// NonUniqueResultException; with no match, getSingleResult throws NoResultException.
		return getManager().createNamedQuery(VenusUser.FIND_BY_EMAIL, VenusUser.class)
				.setParameter("email", email).setMaxResults(1).getSingleResult();
	}
}
