package se.calrelix.venus.core.domain.meta;

/**
 * Creates the entities of the meta package that the client builds itself.
 */
public class EntityFactory {

    public static Address createAddress() {
        return new Address();
    }

    /**
     * An empty address with the given label, e.g. "invoice" or "delivery".
     */
    public static Address createAddress(String label) {
        return new Address(label);
    }
}
