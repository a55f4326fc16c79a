/*
 * Stand-in for outside code that no registry serves (se.digitman.util), written from this
 * project's callers: only the members they use.
 */
package se.digitman.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day with the arithmetic and the "yyyy-MM-dd" text form the callers use. The time of
 * day is dropped: comparisons and the result of {@link #get()} work on whole days.
 */
public class DateUtilities {

    private static final String FORMAT = "yyyy-MM-dd";

    private final Calendar calendar;

    public DateUtilities(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        clearTime(calendar);
    }

    /**
     * @param date a day written as yyyy-MM-dd
     * @throws IllegalArgumentException if the text is no such day
     */
    public DateUtilities(String date) {
        this(parse(date));
    }

    /**
     * @param month 1 for January
     */
    public DateUtilities(int year, int month, int day) {
        calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    private static Date parse(String date) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        format.setLenient(false);
        try {
            return format.parse(date == null ? "" : date.trim());
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Not a date (" + FORMAT + "): " + date, ex);
        }
    }

    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private static Calendar dayOf(Date date) {
        Calendar result = Calendar.getInstance();
        result.setTime(date);
        clearTime(result);
        return result;
    }

    /** The day at 00:00. */
    public Date get() {
        return calendar.getTime();
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** Moves this day; negative values move backwards. Returns this object. */
    public DateUtilities addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return this;
    }

    public DateUtilities addMonths(int months) {
        calendar.add(Calendar.MONTH, months);
        return this;
    }

    public DateUtilities addYears(int years) {
        calendar.add(Calendar.YEAR, years);
        return this;
    }

    /** True if this day comes before the day of the given date. */
    public boolean before(Date date) {
        return calendar.before(dayOf(date));
    }

    /** True if this day comes after the day of the given date. */
    public boolean after(Date date) {
        return calendar.after(dayOf(date));
    }

    /** True if the given date falls on this day, whatever its time of day. */
    public boolean equalsDate(Date date) {
        return date != null && calendar.equals(dayOf(date));
    }

    /** Whole days from the given date to this day (positive when this day is later). */
    public int getDiffInDays(Date date) {
        Calendar other = dayOf(date);
        // Counted by calendar day numbers, so a daylight saving change does not cut a day short.
        long thisDay = toEpochDay(calendar);
        long otherDay = toEpochDay(other);
        return (int) (thisDay - otherDay);
    }

    private static long toEpochDay(Calendar cal) {
        return java.time.LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    /** The day as yyyy-MM-dd. */
    @Override
    public String toString() {
        return new SimpleDateFormat(FORMAT).format(calendar.getTime());
    }
}
