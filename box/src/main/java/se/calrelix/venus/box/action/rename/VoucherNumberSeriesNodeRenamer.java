/*
 * Asks for the name of a voucher number series; the inherited check rejects a value empty after
 * trimming.
 */
package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class VoucherNumberSeriesNodeRenamer extends AbstractNodeRenamer {
	public VoucherNumberSeriesNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Seriens namn";
	}
}
