package se.calrelix.venus.core.domain.article;

/**
 * How the discount of an article row is given: not at all, as a percentage, or as an amount in
 * kronor. The token is the text shown in the invoice table, which getByString reads back.
 */
public enum DiscountUnit {

    EMPTY(""),
    PERCENTAGE("%"),
    CURRENCY("kr");

    private final String token;

    private DiscountUnit(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Matches the token or the constant name, ignoring case and surrounding blanks. Null or
     * unknown text gives EMPTY.
     */
    public static DiscountUnit getByString(String text) {
        if (text == null) {
            return EMPTY;
        }
        String trimmed = text.trim();
        for (DiscountUnit unit : values()) {
            if (unit.token.equalsIgnoreCase(trimmed) || unit.name().equalsIgnoreCase(trimmed)) {
                return unit;
            }
        }
        return EMPTY;
    }

    @Override
    public String toString() {
        return token;
    }
}
