/*
 * Saves an invoice by persisting its order. It rejects edits to a stored invoice that is no longer
 * UNSENT unless forced, and replaces the order's stored article data with fresh rows. It clears
 * address ids on customer data that has not been stored, and can move a new invoice onto the order
 * of an earlier invoice. It then assigns an invoice number and saves or updates the order. The
 * invoice is not handed to a DAO itself; only its order is.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class SaveInvoiceCommand extends AbstractServiceCommand<Invoice> {

    private final Invoice invoice;
    /**
     * Reassigned during execute to a copy reloaded by id, or null.
     */
    public Invoice documentToBindTo;
    private final boolean forceUpdate;

    public SaveInvoiceCommand(Invoice invoice, Invoice documentToBindTo, boolean forceUpdate){
        this.invoice = invoice;
        this.documentToBindTo = documentToBindTo;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public Object getSynchronizationObject() {
        // Every command for invoices of the same runtime class returns the same Class object.
        return this.invoice.getClass();
    }

    @Override
    public Invoice execute() {
    	
        // forceUpdate skips this check, and a new invoice with a null id always passes it.
        if(!forceUpdate && invoice.getId() != null && invoice.getState() != Invoice.State.UNSENT){
            throw new ServiceException("Denna faktura får ej ändras pga att den är markerad som skickad till kund", null);
        }

        // replace the order's article data
        if (invoice.getOrder().getId() != null) {
            // Old article rows are deleted by order id and every in-memory row gets a null id, so
            // the rows are treated as new when the order is saved.
            getDaoFactory().getArticleDataDao().deleteByOrderId(invoice.getOrder().getId());
        }
        for (ArticleData articleData : invoice.getOrder().getArticleDataSet()) {
            articleData.setId(null);
        }
        // Empty article data is removed before the order is saved.
        invoice.getOrder().stripEmptyArticleData();

        // save the customer data
        final CustomerData customerData = invoice.getOrder().getCustomerData();
        customerData.setInvoice(invoice);
        // Ids are cleared only when the customer data itself has no id, so a new customer data
        // record does not carry over address ids.
        if (customerData.getId() == null) {
            if (customerData.getAddress() != null) {
                customerData.getAddress().setId(null);
            }
            if (customerData.getDeliveryAddress() != null) {
                customerData.getDeliveryAddress().setId(null);
            }
        }

        // bind the new invoice to an older document
        documentToBindTo = documentToBindTo != null ? getDaoFactory().getInvoiceDao().findByPrimaryKey(documentToBindTo.getId()) : null;
        // Only a new invoice is bound: it takes over the reloaded document's order and is added to
        // that order's business documents.
        if (invoice.getId() == null && documentToBindTo != null) {
            invoice.setOrder(documentToBindTo.getOrder());
            invoice.getOrder().addBusinessDocument(invoice);
        }

        // Numbering runs before the order save so the number is persisted with it.
        setInvoiceNumber(invoice);
        // save changes and return the updated invoice (with id)
        Order order = invoice.getOrder();
        // The order's id decides between update and save.
        if (order.getId() != null) {
            getDaoFactory().getOrderDao().update(order);
        } else {
            getDaoFactory().getOrderDao().save(order);
        }

        return invoice;
    }

    @SuppressWarnings("deprecation")
	private void setInvoiceNumber(Invoice invoice) {
        // When no invoice exists yet, the number comes from the NEXT_INVOICE_NUMBER property read
        // with a new Organisation, replacing any number already set; a missing property leaves
        // null.
        if (getDaoFactory().getInvoiceDao().findAll().isEmpty()) {
            // first number in the invoice number sequence
         Property firstInvoiceNumberProperty = getDaoFactory().getPropertyDao().findByKey(new Organisation(), InvoicingProperties.NEXT_INVOICE_NUMBER.getKey());
         Integer firstNumber = firstInvoiceNumberProperty != null ? firstInvoiceNumberProperty.getPropValueAsInteger() : null;
         invoice.setNumber(firstNumber);
    }
    // For example, a property of 1000 on an empty invoice table gives 1000, while an absent
    // property, a null or 0 falls back to getNextNumber().
    if (invoice.getNumber() == null || invoice.getNumber().equals(0)) {
        invoice.setNumber(getDaoFactory().getInvoiceDao().getNextNumber());
   }
 }
}
