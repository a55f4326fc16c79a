package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A period of a financial year: one calendar month (as far as it lies within the year), or the
 * closing period at the end of the year.
 */
public class AccountingPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Date startDate;
    private final Date stopDate;
    private final boolean closingPeriod;

    public AccountingPeriod(String name, Date startDate, Date stopDate, boolean closingPeriod) {
        this.name = name;
        this.startDate = startDate;
        this.stopDate = stopDate;
        this.closingPeriod = closingPeriod;
    }

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public boolean isClosingPeriod() {
        return closingPeriod;
    }

    @Override
    public String toString() {
        return name;
    }
}
