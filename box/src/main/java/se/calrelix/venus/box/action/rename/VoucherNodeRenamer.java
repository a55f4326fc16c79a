/*
 * Asks for a voucher text; the inherited check rejects a value empty after trimming.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class VoucherNodeRenamer extends AbstractNodeRenamer {
	public VoucherNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Verifikationstext";
	}
}
