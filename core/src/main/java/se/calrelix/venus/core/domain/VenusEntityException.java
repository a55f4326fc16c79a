package se.calrelix.venus.core.domain;

/**
 * An entity holds or was given values that are not valid, e.g. an unbalanced voucher.
 */
public class VenusEntityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public VenusEntityException(String message, Throwable cause) {
        super(message, cause);
    }
}
