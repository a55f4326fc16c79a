package se.calrelix.venus.core.domain;

/**
 * Creates the entities of the core.domain package that the client builds itself.
 */
public class EntityFactory {

    /**
     * A new, unsaved property. A null reference (or an organisation) gives an
     * organisation-wide property.
     */
    public Property createProperty(DomainEntity reference, String key, String value) {
        return new Property(reference, key, value);
    }
}
