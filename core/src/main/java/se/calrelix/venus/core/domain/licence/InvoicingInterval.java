/*
 * Lists the intervals at which a subscription can be invoiced, each with a Swedish display name
 * used by toString and a length in months, where NONE has 0. LicenceKey stores the constant's
 * name.
 */
package se.calrelix.venus.core.domain.licence;

/**
 * How often a subscription is invoiced.
 */
public enum InvoicingInterval {

    NONE("Ingen", 0),
    THREE_MONTHS("Var tredje månad", 3),
    SIX_MONTHS("Var sjätte månad", 6),
    TWELVE_MONTHS("Var tolfte månad", 12);

    private final String displayName;
    private final int months;

    private InvoicingInterval(String displayName, int months) {
        this.displayName = displayName;
        this.months = months;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMonths() {
        return months;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
