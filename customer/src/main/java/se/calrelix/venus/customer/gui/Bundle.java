/*
 * Typed access to localized strings for the customer windows and actions. Each static method
 * returns NbBundle.getMessage for this class's bundle, with the key equal to the method's name.
 * Callers get a compiler-checked method name, but the key itself is only looked up when the method
 * is called, and NbBundle throws MissingResourceException if it is absent.
 */
package se.calrelix.venus.customer.gui;

import org.openide.util.NbBundle;

/**
 * Centralized storage of localized strings, provides compile time type checking of localization strings
 * 
 */
class Bundle {
	/**
	 * HINT_ strings serve as tool tips, as CustomerTableTopComponent shows; CTL_ strings are used
	 * as window names.
	 */
	static String HINT_CustomerEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CustomerEditorTopComponent");
    }
	
    static String HINT_CustomerListTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CustomerListTopComponent");
    }

	private void Bundle() {
	}
	
    static String CTL_CustomerEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerEditorAction");
    }

    static String CTL_CustomerEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerEditorTopComponent");
    }

    static String CTL_CustomerListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerListAction");
    }

    static String CTL_CustomerListTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerListTopComponent");
    }

    static String HINT_CustomerTableTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CustomerTableTopComponent");
    }

    static String CTL_CustomerTableAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerTableAction");
    }

    static String CTL_CustomerTableTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerTableTopComponent");
    }
}
