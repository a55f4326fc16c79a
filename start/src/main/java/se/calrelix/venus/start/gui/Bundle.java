/*
 * Static accessors, each looking up one localized string by a fixed key through NbBundle. NbBundle
 * resolves the key against the Bundle resource file in this package. A key missing from that file
 * is only found when the accessor runs: the lookup then throws MissingResourceException.
 */
package se.calrelix.venus.start.gui;

import org.openide.util.NbBundle;

/* package */ class Bundle {

    static String CTL_BookInfoPanelUpdatedMessage() {
        return NbBundle.getMessage(Bundle.class, "CTL_BookInfoPanelUpdatedMessage");
    }

    static String CTL_ELibraryButton() {
        return NbBundle.getMessage(Bundle.class, "CTL_ELibraryButton");
    }

    static String CTL_OpenBookButton() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenBookButton");
    }

    static String CTL_StartPageAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartPageAction");
    }

    static String CTL_StartPageTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartPageTopComponent");
    }

    static String HINT_BleOnlinePanel() {
        return NbBundle.getMessage(Bundle.class, "HINT_BleOnlinePanel");
    }

    static String HINT_ELibraryButton() {
        return NbBundle.getMessage(Bundle.class, "HINT_ELibraryButton");
    }

    static String HINT_NewsFeedPanel() {
        return NbBundle.getMessage(Bundle.class, "HINT_NewsFeedPanel");
    }

    static String HINT_OpenBook() {
        return NbBundle.getMessage(Bundle.class, "HINT_OpenBook");
    }

    /**
     * Private, so the class only holds static lookups and is never instantiated.
     */
    private Bundle() {
    }
}
