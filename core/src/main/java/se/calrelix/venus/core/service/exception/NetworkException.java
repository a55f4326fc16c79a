package se.calrelix.venus.core.service.exception;

/**
 * Thrown on the client when the remote service cannot be reached.
 */
public class NetworkException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
