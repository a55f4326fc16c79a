/*
 * Renames phone nodes using only the inherited AbstractNodeRenamer behaviour.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class PhoneNodeRenamer extends AbstractNodeRenamer {
	public PhoneNodeRenamer(AbstractBoxNode node) {
		super(node);
	}
}
