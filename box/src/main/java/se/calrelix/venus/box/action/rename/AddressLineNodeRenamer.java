/*
 * Asks for an address line and accepts every value it is given.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class AddressLineNodeRenamer extends AbstractNodeRenamer {
	public AddressLineNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Adressrad";
	}

	/**
	 * An address line may be emptied.
	 */
	@Override
	protected boolean isValid(String value) {
		// So this renamer never shows an error message.
		return true;
	}
}
