package se.calrelix.venus.core.dao.meta;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.Organisation;

public interface OrganisationDao extends GenericDao<Organisation, Long> {

	/**
	 * The organisation whose books are the database with this name (its fingerprint), or null.
	 */
	Organisation findByDatabaseName(String databaseName);
}
