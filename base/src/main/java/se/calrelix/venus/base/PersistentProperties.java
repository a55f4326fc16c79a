/*
 * Singleton wrapper around the NetBeans preferences of this class's module, holding the last
 * active organisation's fingerprint and a flag about flush stack traces. Each getter and setter
 * goes straight to the preference node, so the instance holds no state of its own. Installer calls
 * persistActiveOrganisation and then flush on close.
 */
package se.calrelix.venus.base;

import java.util.prefs.BackingStoreException;

import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

import se.calrelix.venus.base.session.HandlerFactory;

public class PersistentProperties {

    private static final PersistentProperties INSTANCE = new PersistentProperties();
    public static final String LAST_ACTIVE_FINGERPRINT = "LAST_ACTIVE_FINGERPRINT";
    public static final String FLUSH_STACKTRACE = "FLUSH_STACKTRACE";

    public static PersistentProperties getInstance() {
        return INSTANCE;
    }

    public String getLastActiveFingerprint() {
        // Returns an empty string when no fingerprint has been stored.
        return NbPreferences.forModule(PersistentProperties.class).get(LAST_ACTIVE_FINGERPRINT, "");
    }

    public void setLastActiveFingerprint(String fingerprint) {
        NbPreferences.forModule(PersistentProperties.class).put(LAST_ACTIVE_FINGERPRINT, fingerprint);
    }

    public boolean isFlushStacktrace() {
        // Defaults to false when the key is absent.
        return NbPreferences.forModule(PersistentProperties.class).getBoolean(FLUSH_STACKTRACE, Boolean.FALSE);
    }

    public void setFlushStacktrace(boolean b) {
        NbPreferences.forModule(PersistentProperties.class).putBoolean(FLUSH_STACKTRACE, b);
    }

    public void flush() {
        try {
            NbPreferences.forModule(PersistentProperties.class).flush();
        } catch (BackingStoreException ex) {
            // A failed flush is reported, not rethrown, so the caller carries on.
            Exceptions.printStackTrace(ex);
        }
    }

    public void persistActiveOrganisation() {
        // getActiveSession is called twice; the null check on the first call guards the second.
        // With no active session an empty fingerprint is stored.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            setLastActiveFingerprint(HandlerFactory.getSessionHandler().getActiveSession().getFingerprint());
        } else {
            setLastActiveFingerprint("");
        }
    }

}
