/*
 * JPA entity for one financial year: its start and stop dates, status, accounting plan, voucher
 * number series and preliminary tax. Dates are compared by day only, through truncate, which
 * contains, equals, hashCode and getAccountingPeriods all use. getAccountingPeriods walks the year
 * month by month and ends with a closing period. The setters for the plan and the series also set
 * the back reference on the other object, keeping both sides of each relation in step in memory.
 */
package se.calrelix.venus.core.domain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A financial year of one organisation, with its accounting plan and voucher number series. The
 * first series is the default series.
 */
@Entity
@NamedQueries({
    // FIND_BY_DATE includes both the start day and the stop day, as contains does. If stored years
    // overlap, it can return more than one.
    @NamedQuery(name = FinancialYear.FIND_ALL,
        query = "SELECT f FROM FinancialYear f ORDER BY f.startDate"),
    @NamedQuery(name = FinancialYear.FIND_BY_DATE,
        query = "SELECT f FROM FinancialYear f WHERE f.startDate <= :date AND f.stopDate >= :date")
})
public class FinancialYear implements DomainEntity {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "FinancialYear.findAll";
    public static final String FIND_BY_DATE = "FinancialYear.findByDate";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @Temporal(TemporalType.DATE)
    private Date startDate;

    @Temporal(TemporalType.DATE)
    private Date stopDate;

    // The status is stored by constant name, so renaming a constant breaks existing rows while
    // reordering the constants does not. New years start as OPEN.
    @Enumerated(EnumType.STRING)
    private Status status = Status.OPEN;

    // This side owns the link to the plan, and cascading ALL saves and removes the plan together
    // with the year.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private AccountingPlan accountingPlan;

    // The series own the link through their financialYear field, so a series is stored as attached
    // only if that field is set, as addVoucherNumberSeries does. The list is loaded eagerly in its
    // own select and ordered by id, which decides which series comes first.
    @OneToMany(mappedBy = "financialYear", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("id")
    private List<VoucherNumberSeries> voucherNumberSeriesList = new ArrayList<VoucherNumberSeries>();

    // Defaults to 0.0, and the getter also turns a stored null into 0.0.
    private Double preliminaryTax = 0.0;

    /**
     * The organisation database the year was read from; set by the server on each year it hands
     * out.
     */
    @Transient
    private String fingerprint;

    public FinancialYear() {
    }

    public FinancialYear(Date startDate, Date stopDate) {
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The dates of the year, e.g. "2024-01-01 - 2024-12-31".
     */
    @Override
    public String getName() {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. A missing date gives
        // an empty side, e.g. " - 2024-12-31".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return (startDate != null ? format.format(startDate) : "") + " - " + (stopDate != null ? format.format(stopDate) : "");
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public AccountingPlan getAccountingPlan() {
        return accountingPlan;
    }

    /**
     * Also links the plan back to this year.
     */
    public void setAccountingPlan(AccountingPlan accountingPlan) {
        this.accountingPlan = accountingPlan;
        if (accountingPlan != null) {
            accountingPlan.setFinancialYear(this);
        }
    }

    public List<VoucherNumberSeries> getVoucherNumberSeriesList() {
        return voucherNumberSeriesList;
    }

    /**
     * The series with the given label, or null.
     */
    public VoucherNumberSeries getVoucherNumberSeries(String label) {
        for (VoucherNumberSeries series : voucherNumberSeriesList) {
            // A series with a null label never matches, and a null label argument matches nothing.
            if (series.getLabel() != null && series.getLabel().equals(label)) {
                return series;
            }
        }
        return null;
    }

    /**
     * Adds the series and links it to this year.
     */
    public void addVoucherNumberSeries(VoucherNumberSeries voucherNumberSeries) {
        // Without this back link, the mappedBy relation would store the series without its year.
        voucherNumberSeries.setFinancialYear(this);
        voucherNumberSeriesList.add(voucherNumberSeries);
    }

    public Double getPreliminaryTax() {
        return preliminaryTax != null ? preliminaryTax : 0.0;
    }

    public void setPreliminaryTax(Double preliminaryTax) {
        this.preliminaryTax = preliminaryTax;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * True when the date lies within the year, both ends included (days only).
     */
    public boolean contains(Date date) {
        if (date == null || startDate == null || stopDate == null) {
            return false;
        }
        // Both sides are cut to midnight, so the time of day does not matter: with stop day
        // 2024-12-31, a date of 2024-12-31 15:30 still lies inside.
        Date day = truncate(date);
        return !day.before(truncate(startDate)) && !day.after(truncate(stopDate));
    }

    /**
     * One period per calendar month the year touches, in order, followed by the closing period
     * ("Bokslut").
     */
    public List<AccountingPeriod> getAccountingPeriods() {
        List<AccountingPeriod> result = new ArrayList<AccountingPeriod>();
        // A year without both dates has no periods at all, not even the closing one.
        if (startDate == null || stopDate == null) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(truncate(startDate));
        Date stop = truncate(stopDate);
        // Trace for a year from 2024-07-15 to 2025-06-30: the first period is "2024-07" from the
        // 15th to the 31st, then come whole months August to June, twelve periods in all. The loop
        // ends when the next start, 2025-07-01, passes the stop day.
        while (!calendar.getTime().after(stop)) {
            Date periodStart = calendar.getTime();
            Calendar end = (Calendar) calendar.clone();
            // This is the last day of the current month, still at midnight because the calendar
            // started from a truncated date.
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            // The final month is clipped to the stop day when the year ends mid-month.
            Date periodStop = end.getTime().after(stop) ? stop : end.getTime();
            result.add(new AccountingPeriod(format.format(periodStart), periodStart, periodStop, false));
            // The next period starts the day after this one ended, which is the first of the next
            // month.
            calendar.setTime(periodStop);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The closing period starts and stops on the last day of the year. If the start lies after
        // the stop, the loop never runs and this is the only period.
        result.add(new AccountingPeriod("Bokslut", stop, stop, true));
        return result;
    }

    private static Date truncate(Date date) {
        // Uses the default time zone, so the day boundary is that of the running JVM.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Stored years are equal by id; unsaved ones by their dates.
     */
    @Override
    public int hashCode() {
        // Only the start day is hashed, so unsaved years that equals matches by their dates share
        // a hash.
        return startDate != null ? truncate(startDate).hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final FinancialYear other = (FinancialYear) obj;
        // Once either side has an id, the ids alone decide, so a stored year never equals an
        // unsaved one with the same dates.
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        // Unsaved years are equal only when all four dates are set and fall on the same days.
        return startDate != null && other.startDate != null && stopDate != null && other.stopDate != null
                && truncate(startDate).equals(truncate(other.startDate)) && truncate(stopDate).equals(truncate(other.stopDate));
    }

    public enum Status {
        OPEN, END_OF_YEAR, CLOSED
    }
}
