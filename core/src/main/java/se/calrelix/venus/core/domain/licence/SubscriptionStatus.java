/*
 * Lists the states a licence's subscription can be in, each with a Swedish description returned by
 * toString and getDescription. LicenceKey stores the constant's name, so renaming a constant
 * breaks stored rows.
 */
package se.calrelix.venus.core.domain.licence;

/**
 * Where a licence stands as a subscription.
 */
public enum SubscriptionStatus {

    NONE("Ingen prenumeration"),
    REQUESTED("Prenumeration begärd"),
    ACTIVE("Prenumeration aktiv"),
    CANCELLED("Prenumeration uppsagd");

    private final String description;

    private SubscriptionStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
