/*
 * Reads and writes properties attached to domain entities through the property service, keyed by
 * the fingerprint held from construction. Unlike the sibling proxies it sends no notifications.
 * getProperty answers from a per-instance cache that loads all of an entity's properties in one
 * findByEntity call on first use. When a key is absent it falls back to a factory-made property
 * carrying the default value.
 */
package se.calrelix.venus.base.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.support.Properties;
import se.calrelix.venus.core.service.ServiceProvider;

public class PropertyServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    private final String fingerprint;
    private final EntityFactory FACTORY = new EntityFactory();
    /**
     * Entities are HashMap keys, so lookup depends on their equals and hashCode; save does not
     * update this cache, so getProperty keeps returning what was loaded on first access for that
     * entity.
     */
    private final Map<DomainEntity, Map<String, Property>> propertyMap = new HashMap<DomainEntity, Map<String, Property>>();

    public PropertyServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }

    public Long save(Property property) {
        return serviceProvider.getPropertyService().save(fingerprint, property);
    }

    public Long save(DomainEntity reference, String key, String value) {
        return save(FACTORY.createProperty(reference, key, value));
    }

    public Property findByKey(DomainEntity entity, String key) {
        return serviceProvider.getPropertyService().findByKey(fingerprint, entity, key);
    }
    
    /**
     * A miss yields a property built by the factory with defaultValue; this method itself does not
     * save it.
     */
    public Property findByKey(DomainEntity entity, String key, String defaultValue) {
        Property result = serviceProvider.getPropertyService().findByKey(fingerprint, entity, key);
        return result != null ? result : FACTORY.createProperty(entity, key, defaultValue);
    }

    public List<Property> findByEntity(DomainEntity entity) {
        return serviceProvider.getPropertyService().findByEntity(fingerprint, entity);
    }

    private Map<String, Property> getPropertyMap(DomainEntity entity) {
        if (!propertyMap.containsKey(entity)) {
            propertyMap.put(entity, new HashMap<String, Property>());
            for (Property property : findByEntity(entity)) {
                // If two loaded properties share a key, the later one in the list replaces the
                // earlier.
                propertyMap.get(entity).put(property.getPropKey(), property);
            }
        }
        return propertyMap.get(entity);
    }

    public Property getProperty(DomainEntity entity, Properties properties) {
        Property result = null;
        if (getPropertyMap(entity) != null) {
            result = getPropertyMap(entity).get(properties.getKey());
        }
        if (result == null) {
            result = FACTORY.createProperty(entity, properties.getKey(), properties.getDefaultValue());
        }
        return result;
    }
}
