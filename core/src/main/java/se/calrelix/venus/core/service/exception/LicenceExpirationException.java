package se.calrelix.venus.core.service.exception;

/**
 * Thrown when the licence key exists but has expired.
 */
public class LicenceExpirationException extends LicenceException {

    private static final long serialVersionUID = 1L;

    public LicenceExpirationException(String message, Throwable cause) {
        super(message, cause);
    }
}
