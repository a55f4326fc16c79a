package se.calrelix.venus.core.domain.support;

/**
 * Countries by ISO 3166 two-letter code, with Swedish names. The code is the constant name.
 */
public enum Country {

    SE("Sverige"),
    NO("Norge"),
    DK("Danmark"),
    FI("Finland"),
    IS("Island"),
    DE("Tyskland"),
    GB("Storbritannien"),
    NL("Nederländerna"),
    BE("Belgien"),
    FR("Frankrike"),
    ES("Spanien"),
    IT("Italien"),
    PL("Polen"),
    EE("Estland"),
    LV("Lettland"),
    LT("Litauen"),
    AT("Österrike"),
    CH("Schweiz"),
    IE("Irland"),
    PT("Portugal"),
    US("USA");

    private final String name;

    private Country(String name) {
        this.name = name;
    }

    public String getCode() {
        return name();
    }

    public String getName() {
        return name;
    }

    /**
     * The country with the given Swedish name (or code), ignoring case; null when unknown.
     */
    public static Country getByName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        for (Country country : values()) {
            if (country.name.equalsIgnoreCase(trimmed) || country.name().equalsIgnoreCase(trimmed)) {
                return country;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
