package se.calrelix.venus.support.util;

/**
 * The date formats the date pickers accept. The first one is also the format dates are shown in.
 */
public class DateFormatFactory {

    private static final String[] VALID_FORMATS = {"yyyy-MM-dd", "yyyyMMdd", "yy-MM-dd", "yyMMdd"};

    private DateFormatFactory() {
    }

    public static String[] getAllValidFormats() {
        return VALID_FORMATS.clone();
    }
}
