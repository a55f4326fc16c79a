package se.calrelix.venus.support.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Amounts as the user reads and types them: two decimals after a decimal comma and no grouping,
 * e.g. 1234.5 gives "1234,50", which the editors read back after turning the comma into a point.
 */
public class Currency {

    private Currency() {
    }

    /**
     * @return the amount with two decimals, or an empty string for no amount
     */
    public static String format(Number amount) {
        if (amount == null) {
            return "";
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat("0.00", symbols);
        format.setGroupingUsed(false);
        return format.format(amount.doubleValue());
    }
}
