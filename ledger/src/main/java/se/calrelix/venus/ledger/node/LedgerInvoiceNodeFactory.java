/*
 * Supplies one LedgerInvoiceNode per invoice, optionally limited to a single state, and rebuilds
 * the list whenever the financial year, the order service or the ledger service reports a change.
 * The constructor registers one observer with all three sources. Each notification calls refresh,
 * which makes the framework run createKeys again.
 */
package se.calrelix.venus.ledger.node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.service.LedgerServiceProxy;
import se.calrelix.venus.base.service.OrderServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.order.Invoice;

public class LedgerInvoiceNodeFactory extends ChildFactory<Invoice> {
	/**
	 * Null means invoices of every state are listed.
	 */
	private final Invoice.State state;

	public LedgerInvoiceNodeFactory(Invoice.State state) {
		this.state = state;

		Observer observer = new Observer() {
			public void update(Observable o, Object arg) {
				refresh(false);
			}
		};

		HandlerFactory.getSessionHandler().addFinancialYearObserver(observer);
		OrderServiceProxy.getCommonObservable().addObserver(observer);
		LedgerServiceProxy.getCommonObservable().addObserver(observer);

	}

	@Override
	protected boolean createKeys(List<Invoice> list) {

		// XXX: Läs in redan nu, eller gör på löpande bana
		if (HandlerFactory.getSession() != null) {
			// Without a session, no keys are added. The service result is copied so that removals
			// during filtering leave the service's own list untouched.
			List<Invoice> result = new ArrayList<Invoice>(HandlerFactory.getSession()
					.getOrderService().findAllInvoices());

			if (state != null) {
				Iterator<Invoice> it = result.iterator();
				while (it.hasNext()) {
					Invoice invoice = it.next();

					if (invoice.getState() != state) {
						it.remove();
					}
				}
			}

			list.addAll(result);
		}

		// Returning true tells ChildFactory the key list is complete after this single pass.
		return true;
	}

	@Override
	protected Node createNodeForKey(Invoice key) {
		return new LedgerInvoiceNode(key);
	}
}
