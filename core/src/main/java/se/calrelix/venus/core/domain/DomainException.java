package se.calrelix.venus.core.domain;

/**
 * A domain rule was broken. Crosses the wire unchanged, so the client can show its message.
 */
public class DomainException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DomainException(String message, Throwable cause) {
        super(message, cause);
    }
}
