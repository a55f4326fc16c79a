/*
 * Supplies quick-search results for customers of the active session. evaluate loads every customer
 * from the session's customer service and keeps those whose number, name, email or payment terms
 * contain the typed text. It then adds one result per kept customer, labelled with the customer's
 * name. Each result carries a CustomerActionProcessor that, when run, opens and activates the
 * customer list window. On a later event-dispatch pass it selects the tree node whose domain id
 * equals the customer's id.
 */
package se.calrelix.venus.customer.search;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.netbeans.spi.quicksearch.SearchProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.spi.quicksearch.SearchResponse;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.gui.CustomerListTopComponent;

public class CustomerSearchProvider implements SearchProvider {

	@Override
	public void evaluate(SearchRequest request, SearchResponse response) {
		
		// With no active session or no customer service, no results are added.
		if ((HandlerFactory.getSessionHandler().getActiveSession() != null) && (HandlerFactory.getSessionHandler().getActiveSession().getCustomerService() != null)) {
			List<Customer> customers = HandlerFactory.getSessionHandler().getActiveSession().getCustomerService().findAll();
			
			List<Customer> viableCustomers = new ArrayList<Customer>();
			
			// The else-if chain adds a customer at most once, even when several fields match.
			for (Customer customer : customers) {
				
				if (isViableNumber(customer, request)) {
					viableCustomers.add(customer);
				} else if (isViableName(customer, request)) {
					viableCustomers.add(customer);
				} else if (isViableEmail(customer, request)) {
					viableCustomers.add(customer);
				} else if (isViablePaymentTerm(customer, request)){
					viableCustomers.add(customer);
				}
				
			}
			
			for (Customer customer : viableCustomers) {
				
				final CustomerActionProcessor action = new CustomerActionProcessor(customer);
				response.addResult(action, customer.getName());
				
			}
		}
		
	}
	
	
	/**
	 * Plain substring match on the number's text, so "12" matches 1203.
	 */
	private boolean isViableNumber(Customer customer, SearchRequest request) {
		return customer.getNumber().toString().contains(request.getText());
	}
	
	
	/**
	 * Only the name comparison ignores case.
	 */
	private boolean isViableName(Customer customer, SearchRequest request) {
		return customer.getName().toLowerCase().contains(request.getText().toLowerCase());
	}
	
	
	/**
	 * Customers without an email address are skipped for this field.
	 */
	private boolean isViableEmail(Customer customer, SearchRequest request) {
		return customer.getEmailAddress() != null && customer.getEmailAddress().contains(request.getText());
	}
	
	
	private boolean isViablePaymentTerm(Customer customer, SearchRequest request) {
		return customer.getTermsOfPayment().toString().contains(request.getText());
	}
	
	
	/**
	 * Runnable handed to the quick-search response and run when the user picks the result.
	 */
	private class CustomerActionProcessor implements Runnable {
		
		private final Customer customer;
		
		public CustomerActionProcessor(Customer customer) {
			this.customer = customer;
		}

		@Override
		public void run() {
			
			// The window is found by its id string and cast to CustomerListTopComponent further
			// down.
			final TopComponent topComponent = WindowManager.getDefault().findTopComponent("CustomerListTopComponent");
			
			topComponent.open();		
			topComponent.requestActive();
			topComponent.requestFocusInWindow();
			
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					/*
					 * The Explorer top component needs a little time
					 * to add it's root context and it's childrens so
					 * do this in the EDT and we will get results
					 */
					
					final Node[] nodes = ((CustomerListTopComponent) topComponent).getExplorerManager().getRootContext()
							.getChildren().getNodes();
					
					for (Node node : nodes) {
						// Nodes match by id equality, not by object identity, so a customer loaded
						// separately by the search still finds its node.
						if ((node instanceof DomainNode) && (((DomainNode) node).getDomainObject().getId().equals(customer.getId()))) {
							try {
								
								((CustomerListTopComponent) topComponent).getExplorerManager().setExploredContext((Node) node);
								((CustomerListTopComponent) topComponent).getExplorerManager().setSelectedNodes(new Node[] { node });
								
								
							} catch (PropertyVetoException e1) {}
						}
					}					
					
				}
				
			});		
		}
	}
}
