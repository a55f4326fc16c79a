package se.calrelix.venus.base.session;

/**
 * What happened to the financial year of a <code>FinancialYearEvent</code>.
 */
public enum FinancialYearOperation {

    ADD, DELETE, UPDATE, CHANGE, REPLACE, CLOSE
}
