package se.calrelix.venus.base.session;

import se.calrelix.venus.core.domain.FinancialYear;

/**
 * Tells the financial year observers what happened to which year. The year is null when a session
 * closes.
 */
public class FinancialYearEvent {

    private final FinancialYear financialYear;
    private final FinancialYearOperation operation;

    public FinancialYearEvent(FinancialYear financialYear, FinancialYearOperation operation) {
        this.financialYear = financialYear;
        this.operation = operation;
    }

    public FinancialYear getFinancialYear() {
        return financialYear;
    }

    public FinancialYearOperation getOperation() {
        return operation;
    }
}
