package se.calrelix.venus.core.domain.meta;

/**
 * How often the organisation reports VAT.
 */
public enum OrganisationVatPeriod {

    MONTHLY("Månad", 1),
    QUARTERLY("Kvartal", 3),
    YEARLY("År", 12);

    private final String label;
    private final int months;

    private OrganisationVatPeriod(String label, int months) {
        this.label = label;
        this.months = months;
    }

    /**
     * Length of one VAT period in months.
     */
    public int getMonths() {
        return months;
    }

    /**
     * Matches the constant name or the Swedish name, ignoring case. Null when nothing matches.
     */
    public static OrganisationVatPeriod getByString(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        for (OrganisationVatPeriod period : values()) {
            if (period.name().equalsIgnoreCase(trimmed) || period.label.equalsIgnoreCase(trimmed)) {
                return period;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
