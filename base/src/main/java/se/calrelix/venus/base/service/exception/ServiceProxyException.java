package se.calrelix.venus.base.service.exception;

/**
 * Failure of a call through a service proxy. Unchecked, since it is thrown from the service
 * methods, which declare no exceptions.
 */
public class ServiceProxyException extends RuntimeException {

    public ServiceProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}
