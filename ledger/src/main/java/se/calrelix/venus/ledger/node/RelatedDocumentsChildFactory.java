/*
 * Turns the documents related to one business document into child nodes. Each child is a
 * non-top-level LedgerInvoiceNode and therefore always a leaf.
 */
package se.calrelix.venus.ledger.node;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;

class RelatedDocumentsChildFactory extends ChildFactory<BusinessDocument> {

	private BusinessDocument invoice;

	public RelatedDocumentsChildFactory(BusinessDocument invoice) {
		this.invoice = invoice;
	}

	@Override
	protected boolean createKeys(List<BusinessDocument> list) {
		// Keys are read once from getRelatedDocuments; the list is complete after this call.
		list.addAll(invoice.getRelatedDocuments());

		return true;
	}

	@Override
	protected Node createNodeForKey(BusinessDocument key) {
		// Every related document must be an Invoice, otherwise the cast throws.
		return new LedgerInvoiceNode((Invoice) key, false);
	}

}
