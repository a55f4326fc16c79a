package se.calrelix.venus.core.dao.meta;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.VenusUser;

public interface VenusUserDao extends GenericDao<VenusUser, Long> {

	/**
	 * Each of these returns null when no user matches.
	 */
	VenusUser findByName(String name);

	VenusUser findByUsername(String username);

	VenusUser findByUsernameAndPassword(String username, String password);

	/**
	 * Throws NoResultException when no user has this e-mail address.
	 */
	VenusUser findByEmail(String email);
}
