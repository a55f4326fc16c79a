package se.calrelix.venus.core.service.exception;

/**
 * Thrown by a service when a request cannot be carried out; crosses the wire to the client.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
