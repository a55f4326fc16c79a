/*
 * Keeps one shared licence handler, user handler and session handler, created when the class is
 * first loaded, and hands them out through static getters; getSession returns the session
 * handler's active session.
 */
package se.calrelix.venus.base.session;

public class HandlerFactory {

    private static LicenceHandler licenceHandler;
    private static UserHandler userHandler;
    private static SessionHandler sessionHandler;

    static {
        // Built first, so its constructor reads the connection settings and queues the first
        // licence check as soon as this class loads.
        licenceHandler = new LicenceHandler();
        userHandler = new UserHandler();
        sessionHandler = new SessionHandler();
    }

    public static SessionHandler getSessionHandler() {
        return sessionHandler;
    }

    public static Session getSession() {
        return getSessionHandler().getActiveSession();
    }

    public static UserHandler getUserHandler() {
        return userHandler;
    }

    public static LicenceHandler getLicenceHandler() {
        return licenceHandler;
    }
}
