package se.calrelix.venus.start;

/**
 * Exception to signal errors during parsing of external feeds.
 */
public class FeedReaderException extends RuntimeException {

	/**
	 * Creates a FeedReaderException with a message.
	 * @param message describes the error.
	 * @param cause the summoning of this exception.
	 */
	public FeedReaderException(String message, Throwable cause) {
		// Unchecked, so feed code can throw it without throws clauses. The cause is kept for the
		// stack trace.
		super(message, cause);
	}

	/**
	 * Creates a FeedReaderException without specifying message.
	 */
	public FeedReaderException() {
		super("Malformed Feed-URI");
	}

}
