package se.calrelix.venus.base.service.exception;

/**
 * The server could not be reached.
 */
public class ServerNotRespondingException extends ServiceProxyException {

    public ServerNotRespondingException(String message, Throwable cause) {
        super(message, cause);
    }
}
