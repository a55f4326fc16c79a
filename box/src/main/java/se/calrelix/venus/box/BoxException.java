package se.calrelix.venus.box;

/**
 * Thrown when a box document cannot be read, written or changed.
 */
public class BoxException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BoxException(String message, Throwable cause) {
		super(message, cause);
	}
}
