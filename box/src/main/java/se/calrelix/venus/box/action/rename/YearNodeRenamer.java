/*
 * Asks for the start date of a financial year and accepts it only when it has the form yyyy-mm-dd
 * and DateUtilities gives back the same text.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;
import se.digitman.util.DateUtilities;

public class YearNodeRenamer extends AbstractNodeRenamer {
	public YearNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Startdatum (\u00e5\u00e5\u00e5\u00e5-mm-dd)";
	}

	/**
	 * A date written as the box document writes dates, e.g. 2024-01-01.
	 */
	@Override
	protected boolean isValid(String value) {
		// The shape check runs first, so only well-formed text reaches DateUtilities.
		if (!value.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			return false;
		}
		try {
			// A date that DateUtilities writes differently is refused.
			return new DateUtilities(value).toString().equals(value);
		} catch (RuntimeException ex) {
			// A parse failure counts as invalid, not as an error.
			return false;
		}
	}

	@Override
	protected String getErrorMessage(String value) {
		return "Ogiltigt datum: " + value;
	}
}
