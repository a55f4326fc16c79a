/*
 * Asks for a postal code and accepts only digits, with spaces allowed between them.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class ZipNodeRenamer extends AbstractNodeRenamer {
	public ZipNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Postnummer";
	}

	/**
	 * Digits, with an optional space, e.g. "123 45".
	 */
	@Override
	protected boolean isValid(String value) {
		// This needs at least two characters, with a digit first and last: "123 45" and "12345"
		// pass, while a lone "5" fails.
		return value.matches("[0-9][0-9 ]*[0-9]");
	}

	@Override
	protected String getErrorMessage(String value) {
		return "Ogiltigt postnummer: " + value;
	}
}
