/*
 * Builds the children of one invoice's node. The invoice itself comes first when it is an invoice
 * or credit with related documents, followed by its invoicing events. The factory observes the
 * ledger service only while attached, between addNotify and removeNotify, and refreshes on each
 * notification.
 */
package se.calrelix.venus.ledger.node;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.service.LedgerServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;

class LedgerInvoiceChildNodeFactory extends ChildFactory.Detachable<DomainEntity> {
	
	private Invoice invoice;
	
	private final Observer observer;
	
	public LedgerInvoiceChildNodeFactory(Invoice invoice) {
		setInvoice(invoice);
		
		observer = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// refresh(false) recomputes the keys without blocking the notifying thread.
				refresh(false);
			}
		};
	}

	private Invoice getInvoice() {
		return invoice;
	}

	private void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	@Override
	protected void addNotify() {
		super.addNotify();
		LedgerServiceProxy.getCommonObservable().addObserver(observer);
	}

	@Override
	protected void removeNotify() {
		LedgerServiceProxy.getCommonObservable().deleteObserver(observer);
		super.removeNotify();
	}

	@Override
	protected boolean createKeys(List<DomainEntity> list) {
		
		// Events are reloaded from the order service by id on each call, so they are current even
		// if the held invoice object is stale. The type check below still uses the held object.
		List<InvoicingEvent> events = HandlerFactory.getSession().getOrderService().findInvoiceById(getInvoice().getId()).getEvents();

		if(invoice.isOneOf(new BusinessDocument.Type[]{BusinessDocument.Type.INVOICE, BusinessDocument.Type.CREDIT}) && !invoice.getRelatedDocuments().isEmpty()) {
			list.add(invoice);
		}
		
		list.addAll(events);
		
		return true;
	}

	@Override
	protected Node createNodeForKey(DomainEntity result) {
		return NodeCreator.createNode(result);
	}

}
