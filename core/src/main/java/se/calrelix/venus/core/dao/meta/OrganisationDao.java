package se.calrelix.venus.core.dao.meta;

import java.util.List;
import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.meta.Organisation;

public interface OrganisationDao extends GenericDao<Organisation, Long> {

	/**
	 * The organisation whose books are the database with this name (its fingerprint), or null.
	 */
	Organisation findByDatabaseName(String databaseName);

	/**
	 * The organisations with the name.
	 */
	List<Organisation> findByName(String name);
}
