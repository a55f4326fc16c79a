/*
 * Lets other modules turn an Invoice into this module's LedgerInvoiceNode; getWrappedClass reports
 * Invoice as the handled type.
 */
package se.calrelix.venus.ledger.node;

import org.openide.nodes.Node;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.crossmodule.RemoteNodeProvider;

public class InvoiceNodeProvider implements RemoteNodeProvider<Invoice> {

	@Override
	public Node getNode(Invoice invoice) {
		return new LedgerInvoiceNode(invoice);
	}

	@Override
	public Class<Invoice> getWrappedClass() {
		return Invoice.class;
	}
}
