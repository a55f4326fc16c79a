package se.calrelix.venus.accounting.gui;

/**
 * Static accessors for the localized window labels. Each method looks up its key in this
 * package's resource bundle through NbBundle.
 */
class Bundle {
    static String CTL_RegistrationGuideTopComponent() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_RegistrationGuideTopComponent");
    }
    static String HINT_RegistrationGuideTopComponent() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "HINT_RegistrationGuideTopComponent");
    }
    private void Bundle() {}
}
