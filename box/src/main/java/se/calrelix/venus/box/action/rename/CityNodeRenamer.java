/*
 * Asks for a city name; the inherited check rejects only a value empty after trimming.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class CityNodeRenamer extends AbstractNodeRenamer {
	public CityNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Ort";
	}
}
