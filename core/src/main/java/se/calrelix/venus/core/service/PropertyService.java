package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

/**
 * Settings stored as key and value, either for the whole organisation (reference null or the
 * organisation) or for one entity such as a customer. Every call takes the fingerprint of the
 * organisation's database.
 */
public interface PropertyService {

	Long save(String fingerprint, Property property);

	Property findByKey(String fingerprint, DomainEntity reference, String key);

	List<Property> findByEntity(String fingerprint, DomainEntity reference);

}
