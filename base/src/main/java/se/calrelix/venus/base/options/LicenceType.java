package se.calrelix.venus.base.options;

/**
 * Which server the licence is served from. UNSPECIFIED means no licence has been set up yet. The
 * names are stored in the preferences.
 */
public enum LicenceType {

    UNSPECIFIED, FULL, CUSTOM
}
