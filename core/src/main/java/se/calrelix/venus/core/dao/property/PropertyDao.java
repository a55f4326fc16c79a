package se.calrelix.venus.core.dao.property;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

public interface PropertyDao extends GenericDao<Property, Long> {

	/**
	 * The property stored under this key for the reference, or null. Each organisation has its
	 * own database, so a null reference and any Organisation both mean the organisation's own
	 * settings; any other entity is matched by class and id.
	 */
	Property findByKey(DomainEntity reference, String key);
}
