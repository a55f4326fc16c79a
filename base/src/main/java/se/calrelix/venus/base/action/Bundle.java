/*
 * Supplies the display names that the actions in this package pass to their superclass
 * constructors. Each one is read with NbBundle.getMessage from the Bundle properties beside this
 * class, so a missing key throws when the action is built.
 */
package se.calrelix.venus.base.action;

import org.openide.util.NbBundle;

/**
 * Message lookups in this package's Bundle properties. Each method name equals its key.
 */
class Bundle {

    static String CTL_ImportAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportAction");
    }

    static String CTL_LoginAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_LoginAction");
    }

    static String CTL_LogoutAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_LogoutAction");
    }

    static String CTL_OpenFinancialYearDialogAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenFinancialYearDialogAction");
    }

    static String CTL_PrepareCreateOrganisationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PrepareCreateOrganisationAction");
    }

    static String CTL_PrepareDeleteOrganisationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PrepareDeleteOrganisationAction");
    }

    static String CTL_SelectFinancialYearAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SelectFinancialYearAction");
    }

    /**
     * Only static lookups are offered, so no instance is made.
     */
    private Bundle() {
    }
}
