/*
 * Asks for an account name; the inherited check rejects only a value empty after trimming.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class AccountNodeRenamer extends AbstractNodeRenamer {
	public AccountNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Kontonamn";
	}
}
