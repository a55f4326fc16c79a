/*
 * Shows the customer that an invoice's order refers to in the customer list window. The customer
 * is looked up by id once, in the constructor. When the order has no customer or the customer has
 * no id, the field stays null. The action then reports itself disabled, and running it shows a
 * message instead.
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
    
    private Customer customer = null;

    public OpenRelatingCustomerAction(Invoice invoice) {
        super("Visa kund");
        
        // Both checks guard the id read, and a customer without an id is never looked up.
        if (invoice.getOrder().getCustomerData().getCustomer() != null &&
            invoice.getOrder().getCustomerData().getCustomer().getId() != null) {
            customer = HandlerFactory.getSession().getCustomerService().find(invoice.getOrder().getCustomerData().getCustomer().getId());
        }
    }
    
    @Override
    public void performTask(Object... params) {
        if (customer != null) {
            openCustomer(customer);
        } else {
           VenusDialog.showMessageDialog("Kunden finns inte upplagd");
        }
    }
    
    @Override
    public boolean isEnabled() {
        return customer != null;
    }
    
    private void openCustomer(Customer customer) {
        // Finds the window by its id, opens and activates it, and then expands the customer in it.
        CustomerListTopComponent ctc = (CustomerListTopComponent) WindowManager.getDefault().findTopComponent("CustomerListTopComponent");
        ctc.open();
        ctc.requestActive();
        ctc.expandCustomer(customer);
    }
}
