package se.calrelix.venus.core.service.exception;

/**
 * Thrown when the licence key is missing, unknown or does not allow the request.
 */
public class LicenceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LicenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
