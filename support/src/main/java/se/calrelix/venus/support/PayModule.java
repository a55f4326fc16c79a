/*
 * Lists the pay modules of the application: accounting and invoicing.
 */
package se.calrelix.venus.support;

public enum PayModule {
    ACCOUNTING,
    INVOICING
}
