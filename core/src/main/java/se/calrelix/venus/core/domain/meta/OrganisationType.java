package se.calrelix.venus.core.domain.meta;

/**
 * Legal forms of a Swedish organisation, shown by their Swedish names.
 */
public enum OrganisationType {

    LIMITED_COMPANY("Aktiebolag", "AB"),
    ECONOMIC_ASSOCIATION("Ekonomisk förening", "EK"),
    TRADING_PARTNERSHIP("Handelsbolag", "HB"),
    LIMITED_PARTNERSHIP("Kommanditbolag", "KB"),
    SOLE_TRADER("Enskild firma", "EF"),
    NON_PROFIT_ASSOCIATION("Ideell förening", "IF");

    private final String label;
    private final String abbreviation;

    private OrganisationType(String label, String abbreviation) {
        this.label = label;
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Matches the constant name, the Swedish name or its abbreviation, ignoring case. Null when
     * nothing matches.
     */
    public static OrganisationType getByString(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        for (OrganisationType type : values()) {
            if (type.name().equalsIgnoreCase(trimmed) || type.label.equalsIgnoreCase(trimmed)
                    || type.abbreviation.equalsIgnoreCase(trimmed)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
