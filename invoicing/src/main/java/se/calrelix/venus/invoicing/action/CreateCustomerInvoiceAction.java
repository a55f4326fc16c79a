/*
 * Creates a new invoice for one customer and opens it in the editor. The order service supplies an
 * invoice with default settings and empty rows. The current user's name becomes the reference, and
 * the customer's data is copied onto the order. When the customer's payment terms differ from the
 * organisation default, a customer-specific due date and terms are applied.
 */
package se.calrelix.venus.invoicing.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.invoicing.gui.InvoiceEditorRegistry;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.util.DateUtilities;

public final class CreateCustomerInvoiceAction extends VenusAction {
    
    private final Customer customer;
    
    /**
     * Without a customer argument, a freshly created customer is used.
     */
    public CreateCustomerInvoiceAction() {
        this(CustomerEntityFactory.createCustomer());
    }
    
    public CreateCustomerInvoiceAction(Customer customer) {
        super("Skapa faktura f\u00f6r kund");
        this.customer = customer;
    }
    
    @Override
    public void performTask(Object... args) {
        Invoice invoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData();
        invoice.setReference(HandlerFactory.getUserHandler().getCurrentUser().getName());
        invoice.getOrder().setCustomerData(CustomerEntityFactory.createCustomerData(customer));
        
        // A NumberFormatException while reading the default terms leaves the invoice's default due
        // date and terms in place. The editor is still opened.
        try {
            setCustomerSpecificDueDate(customer, invoice);
        } catch (NumberFormatException e) {
            // ignore and set general terms of payment
        }
        InvoiceEditorRegistry.open(invoice);
    }

    @Override
    public String getName() {
        return "Skapa faktura f\u00f6r kund";
    }

    private void setCustomerSpecificDueDate(Customer customer, Invoice invoice) throws NumberFormatException {
        // A null customer term, or one equal to the organisation's TERMS_OF_PAYMENT property,
        // keeps the defaults.
        if (customer.getTermsOfPayment() != null && 
            !customer.getTermsOfPayment().equals(HandlerFactory.getSession().getPropertyService().getProperty(HandlerFactory.getSession().getOrganisation(), InvoicingProperties.TERMS_OF_PAYMENT).getPropValueAsInteger())) {
        	// The due date is the invoice date plus the customer's term in days, so a term of 30
        	// gives a date 30 days after the invoice date.
        	invoice.setDueDate(new DateUtilities(invoice.getInvoiceDate()).addDays(customer.getTermsOfPayment()).get());
            invoice.getOrder().getCustomerData().setTermsOfPayment(customer.getTermsOfPayment());
        }
    }
}
