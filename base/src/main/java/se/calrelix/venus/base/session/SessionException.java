package se.calrelix.venus.base.session;

/**
 * A session could not be set up.
 */
public class SessionException extends RuntimeException {

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
