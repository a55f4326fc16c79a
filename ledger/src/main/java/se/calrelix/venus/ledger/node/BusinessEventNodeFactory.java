/*
 * Supplies one BusinessEventNode for each business event from the active session's ledger service.
 * It rebuilds the list whenever the financial year changes or the ledger or order services notify
 * their shared observables.
 */
package se.calrelix.venus.ledger.node;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.service.LedgerServiceProxy;
import se.calrelix.venus.base.service.OrderServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;

public class BusinessEventNodeFactory extends ChildFactory<BusinessEvent> {

	public BusinessEventNodeFactory() {

		super();

		Observer observer = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// Recomputes the keys synchronously instead of in the background.
				refresh(true);
			}
		};

		HandlerFactory.getSessionHandler().addFinancialYearObserver(observer);
		
		LedgerServiceProxy.getCommonObservable().addObserver(observer);
		OrderServiceProxy.getCommonObservable().addObserver(observer);

	}

	@Override
	protected boolean createKeys(List<BusinessEvent> list) {
		List<BusinessEvent> result = getCurrentLedgerList();
		list.addAll(result);
		return true;
	}

	private List<BusinessEvent> getCurrentLedgerList() {
		// Without an active session the list is empty, so no child nodes are shown.
		return HandlerFactory.getSessionHandler().getActiveSession() != null ?
			   HandlerFactory.getSessionHandler().getActiveSession().getLedgerService().findAll() :
			   Collections.<BusinessEvent>emptyList();
	}

	@Override
	protected Node createNodeForKey(BusinessEvent result) {
		return new BusinessEventNode(result);
	}

}
