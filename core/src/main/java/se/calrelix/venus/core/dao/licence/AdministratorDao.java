package se.calrelix.venus.core.dao.licence;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.Administrator;

public interface AdministratorDao extends GenericDao<Administrator, Long> {

	/**
	 * The administrator with this user name, or null.
	 */
	Administrator findByUsername(String username);
}
