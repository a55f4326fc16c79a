package se.calrelix.venus.core.domain;

/**
 * Swedish VAT rates. Persisted by name. toString gives the display text, which getByString
 * reads back.
 */
public enum VatRate {

    EMPTY(0.0, "0%"),
    SIX(0.06, "6%"),
    TWELVE(0.12, "12%"),
    TWENTYFIVE(0.25, "25%");

    private final Double value;
    private final String label;

    private VatRate(Double value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * The rate as a fraction, e.g. 0.25.
     */
    public Double getValue() {
        return value;
    }

    /**
     * Factor from net to gross amount, e.g. 1.25.
     */
    public Double getGrossCalculationFactor() {
        return 1 + value;
    }

    /**
     * The VAT share of a gross amount, e.g. 0.2 for 25%.
     */
    public Double getReverseValue() {
        return value / (1 + value);
    }

    public static VatRate getDefault() {
        return TWENTYFIVE;
    }

    /**
     * Accepts the display text ("25%", also "25 %" or "25") or the constant name. Null, empty or
     * unknown text gives EMPTY.
     */
    public static VatRate getByString(String text) {
        if (text == null) {
            return EMPTY;
        }
        String trimmed = text.replace(" ", "").trim();
        for (VatRate rate : values()) {
            if (rate.label.equals(trimmed) || rate.label.equals(trimmed + "%") || rate.name().equalsIgnoreCase(trimmed)) {
                return rate;
            }
        }
        return EMPTY;
    }

    @Override
    public String toString() {
        return label;
    }
}
