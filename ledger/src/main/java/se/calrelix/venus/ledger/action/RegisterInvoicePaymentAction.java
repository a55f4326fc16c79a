/*
 * Records a payment on one invoice from AddPaymentDialog input: a PAYMENT event with the entered
 * amount, date and account number is saved through the ledger service, and then an invoice change
 * is published.
 */
package se.calrelix.venus.ledger.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.ledger.gui.dialog.AddPaymentDialog;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.crossmodule.impl.InvoiceEventDistributor;

public class RegisterInvoicePaymentAction extends VenusAction {

    private final Invoice invoice;
    /**
     * One dialog per action instance, reused for every run and given the invoice again each time.
     */
    private final AddPaymentDialog dialog = new AddPaymentDialog();
    private final InvoiceEventDistributor eventPublisher = new InvoiceEventDistributor();

    public RegisterInvoicePaymentAction(Invoice invoice, String text) {
        super(text);
        this.invoice = invoice;
    }

    public RegisterInvoicePaymentAction(Invoice invoice) {
        this(invoice, "Registrera betalning");
    }

    @Override
    public void performTask(Object... params) {
        dialog.setInvoice(invoice);
        // A dialog that is not OK, or a zero amount, saves nothing and publishes no change.
        if (dialog.isOk() && dialog.getAmount() != 0.0) {
            final InvoicingEvent invoicingEvent = new InvoicingEvent(invoice, InvoicingEvent.Type.PAYMENT, dialog.getAmount());
            invoicingEvent.setDate(dialog.getDate());
            invoicingEvent.setAccountNumber(dialog.getAccountNumber());
            HandlerFactory.getSession().getLedgerService().save(invoicingEvent);

            eventPublisher.publishInvoiceChangeAction(invoice);
        }
    }
}
