/*
 * Gives the invoice editor's window title, read through NbBundle from this package's resource
 * bundle by key.
 */
package se.calrelix.venus.invoicing.gui;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_InvoiceEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_InvoiceEditorTopComponent");
    }
    /**
     * Private, so the class is only used through its static lookup.
     */
    private Bundle() {
    }
}
