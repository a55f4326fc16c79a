/*
 * Asks for the row text of a transaction and accepts every value, so this renamer never shows an
 * error message.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class TransactionNodeRenamer extends AbstractNodeRenamer {
	public TransactionNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Radtext";
	}

	/**
	 * A row text may be emptied.
	 */
	@Override
	protected boolean isValid(String value) {
		return true;
	}
}
