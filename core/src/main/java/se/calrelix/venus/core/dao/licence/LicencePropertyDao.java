package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicenceProperty;

public interface LicencePropertyDao extends GenericDao<LicenceProperty, Long> {

	/**
	 * Every licence's value of the named property.
	 */
	List<LicenceProperty> findByName(String name);
}
