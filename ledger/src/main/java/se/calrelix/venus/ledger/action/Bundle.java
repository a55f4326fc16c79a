/*
 * Looks up the display names of two ledger actions from this package's NbBundle message resources,
 * keyed by the method names.
 */
package se.calrelix.venus.ledger.action;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_CreateLedgerReportAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CreateLedgerReportAction");
    }
    static String CTL_OpenLedgerAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenLedgerAction");
    }
    private void Bundle() {
    }
}
