/*
 * Unchecked exception that carries a message together with its underlying cause, so callers need
 * not declare it.
 */
package se.calrelix.venus.accounting.action;

public class AccountingActionException extends RuntimeException {
	
	public AccountingActionException(
			String message, Throwable cause) {
		
		super(message, cause);
	}

}
