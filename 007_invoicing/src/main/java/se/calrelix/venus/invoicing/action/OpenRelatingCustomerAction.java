/*
 * Offers a context action that jumps from an invoice to the customer it was issued to. performTask
 * takes the customer id stored on the invoice's order and fetches that customer again through the
 * session's customer service. If the customer is found, it opens the customer list window,
 * activates it and expands that customer; otherwise it shows a message that the customer is not
 * registered.
 */
package se.calrelix.venus.invoicing.action;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.customer.gui.CustomerListTopComponent;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class OpenRelatingCustomerAction extends VenusAction {

	private final Invoice invoice;

	public OpenRelatingCustomerAction(Invoice invoice) {
		super("V\u00e4lj kund");
		this.invoice = invoice;
	}

	@Override
	public void performTask(Object... params) {

		Customer customer = null;
		// A missing customer link or a customer with a null id skips the lookup and ends in the
		// message branch.
		if (invoice.getOrder().getCustomerData().getCustomer() != null &&
				invoice.getOrder().getCustomerData().getCustomer().getId() != null) {
			customer = HandlerFactory.getSession().getCustomerService().find(invoice.getOrder().getCustomerData().getCustomer().getId());
		}

		if (customer != null) {
			openCustomer(customer);
		} else {
			VenusDialog.showMessageDialog("Kunden finns inte upplagd");
		}
	}

	private void openCustomer(Customer customer) {
		CustomerListTopComponent ctc = (CustomerListTopComponent) WindowManager.getDefault().findTopComponent("CustomerListTopComponent");
		ctc.open();
		ctc.requestActive();
		ctc.expandCustomer(customer);
	}
}
