/*
 * Supplies localized action labels from this package's resource bundle through NbBundle, with one
 * static accessor per key. Each accessor passes its own method name as the key and looks it up on
 * every call. The bundle properties must therefore hold an entry with exactly that name, or
 * NbBundle throws MissingResourceException. The class is package-private, so only code in this
 * action package reads these labels.
 */
package se.calrelix.venus.accounting.action;

class Bundle {
    /**
     * Resolving relative to Bundle.class makes NbBundle search the Bundle properties of this
     * package, including locale variants, not a bundle of the caller.
     */
    static String CTL_InspectVoucherHistoryAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_InspectVoucherHistoryAction");
    }
    static String CTL_EditVoucherNumberSeriesAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_EditVoucherNumberSeriesAction");
    }
    static String CTL_EditNewVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_EditNewVoucherAction");
    }
    static String CTL_PrintVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrintVoucherAction");
    }
    static String CTL_SaveEditedVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_SaveEditedVoucherAction");
    }
    static String CTL_EditCopiedVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_EditCopiedVoucherAction");
    }
    static String CTL_EditMirrorVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_EditMirrorVoucherAction");
    }
    static String CTL_DeleteVoucherAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_DeleteVoucherAction");
    }
    static String CTL_ImportAccountsFromAccountingPlanAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ImportAccountsFromAccountingPlanAction");
    }
    static String CTL_InspectAccountsAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_InspectAccountsAction");
    }
    static String CTL_ExportStandardAccountingPlanAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ExportStandardAccountingPlanAction");
    }
    static String CTL_OpenRegistrationGuideAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_OpenRegistrationGuideAction");
    }
    static String CTL_ClearVoucherFiltersAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_ClearVoucherFiltersAction");
    }
    /**
     * The key string is written out separately in each body, so renaming an accessor without
     * renaming its properties key breaks that label's lookup at run time.
     */
    static String CTL_PrepareExportJournalAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportJournalAction");
    }
    static String CTL_PrepareExportGeneralLedgerAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportGeneralLedgerAction");
    }
    static String CTL_PrepareExportVatReportAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportVatReportAction");
    }
    static String CTL_PrepareExportIncomeStatementReportAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportIncomeStatementReportAction");
    }
    static String CTL_PrepareExportBalanceSheetReportAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportBalanceSheetReportAction");
    }
    static String CTL_PrepareExportAccountingSchemeAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_PrepareExportAccountingSchemeAction");
    }
    private void Bundle() {}
}
