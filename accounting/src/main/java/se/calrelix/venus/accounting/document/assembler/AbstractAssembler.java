package se.calrelix.venus.accounting.document.assembler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import se.calrelix.venus.core.domain.Voucher;

abstract class AbstractAssembler {
    /**
     * Static and shared by every assembler, so setFormatter changes ROUND output for all
     * instances, not only the caller.
     */
    static NumberFormat formatter;
    static final NumberFormat DEFAULT_FORMATER = new DecimalFormat("0.00");
    static final int NONE = 0;
    static final int TRUNC = 1;
    static final int ROUND = 2;    

    static {
        Locale locale = new Locale("sv", "SE");
        formatter = NumberFormat.getNumberInstance(locale);
        formatter.setCurrency(Currency.getInstance(locale));
        formatter.setMinimumFractionDigits(2);
    }

    /**
     * Formats a double value according to swedish rules, 2 digits after dot and maximum one leading zero.
     *
     * @param balance Value to be formatted
     * @return formatted value in string format
     */
    String formatBalance(Double balance) {
        return formatBalance(balance, ROUND);
    }

    /**
     * Formats a double value according to swedish rules, 2 digits after dot and maximum one leading zero.
     *
     * @param balance Value to be formatted
     * @param operator Integer determining withchoice of rounding or truncation.
     * @return formatted value in string format
     */
    String formatBalance(Double balance, int operator) {
        if (operator == NONE) {
            // The pattern uses the JVM default locale's symbols, so the decimal separator follows
            // that locale and there is no grouping, e.g. 1234.5 gives "1234.50" under a dot
            // locale.
            return DEFAULT_FORMATER.format(balance);
        }
        if (operator == ROUND) {
            // The Swedish format uses a decimal comma, turned into a dot here; grouping separators
            // stay, e.g. 1234.5 gives "1 234.50".
            return formatter.format(balance).replace(",", ".").trim();
        }
        // Any operator other than NONE or ROUND truncates toward zero by cutting the plain decimal
        // text at the dot, e.g. 12.75 gives "12" and -3.9 gives "-3".
        String plain = BigDecimal.valueOf(balance).toPlainString();
        return plain.substring(0, plain.indexOf(".") != -1 ? plain.indexOf(".") : plain.length());
    }

    void setFormatter(NumberFormat f) {
        formatter = f;
    }
    
    /**
     * Both ends are inclusive and compared by calendar day, so a voucher's time of day never
     * pushes it outside the span.
     */
    boolean isInDateSpan(Voucher voucher, Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        Calendar voucherCalendar = Calendar.getInstance();
        voucherCalendar.setTime(voucher.getDate());
        return ((start.before(voucherCalendar) || isSameDate(voucherCalendar, start)) && (end.after(voucherCalendar) || isSameDate(voucherCalendar, end)));
    }
    
    /**
     * Only year, month and day count; hours and time zone fields are ignored.
     */
    private boolean isSameDate(Calendar firstDate, Calendar seccondDate) {
        if (firstDate.get(Calendar.YEAR) != seccondDate.get(Calendar.YEAR)) {
            return false;
        }
        if (firstDate.get(Calendar.MONTH) != seccondDate.get(Calendar.MONTH)) {
            return false;
        }
        if (firstDate.get(Calendar.DAY_OF_MONTH) != seccondDate.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return true;
    }
}
