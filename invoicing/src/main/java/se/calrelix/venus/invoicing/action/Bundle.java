/*
 * Returns localized action names. Each is looked up by key through NbBundle in this package's
 * Bundle resource, and NbBundle throws MissingResourceException when a key is absent.
 */
package se.calrelix.venus.invoicing.action;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_CreateCustomerInvoiceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CreateCustomerInvoiceAction");
    }
    static String CTL_DeleteInvoiceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteInvoiceAction");
    }
    static String CTL_NewInvoiceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewInvoiceAction");
    }
    static String CTL_OpenInvoiceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenInvoiceAction");
    }
    static String CTL_SaveInvoiceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveInvoiceAction");
    }
    private void Bundle() {}
}
