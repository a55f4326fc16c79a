/*
 * Marks selected invoices as sent by saving a SENT InvoicingEvent and announcing the change
 * through a shared InvoiceEventDistributor. An invoice with nothing billable gets a message
 * instead, and only invoices in state UNSENT are changed. When the sent invoice is a credit
 * document, processCreditingInvoice also records a RECTIFIED event on it and on the original
 * invoice it credits.
 */
package se.calrelix.venus.ledger.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.crossmodule.impl.InvoiceEventDistributor;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class MarkInvoiceAsSentAction extends MultipleInstanceAction<Invoice> {

    /**
     * One distributor is shared by all instances of this action.
     */
    private static final InvoiceEventDistributor EVENT_PUBLISHER = new InvoiceEventDistributor();

    public MarkInvoiceAsSentAction() {
        super("Markera som skickad", Invoice.class);
    }

    @Override
    protected void performTaskForEntity(Invoice invoiceToProcess) {

        if (isInvoiceEligableForSending(invoiceToProcess)) {

            if (invoiceToProcess != null && invoiceToProcess.getState() == Invoice.State.UNSENT) {
                HandlerFactory.getSession().getLedgerService().save(new InvoicingEvent(invoiceToProcess, InvoicingEvent.Type.SENT, null));
                EVENT_PUBLISHER.publishInvoiceChangeAction(invoiceToProcess);
                if (invoiceToProcess.isOneOf(BusinessDocument.Type.CREDIT)) {
                    processCreditingInvoice(invoiceToProcess);
                }
            }
        } else {
            VenusDialog.showMessageDialog("Fakturan \u00e4r tom och kan inte skickas");
        }
    }

    /**
     * Eligible when the total or the shipping is positive or any article row is non-empty; for
     * example, total 0, shipping 0 and one filled article row still counts as sendable.
     */
    private boolean isInvoiceEligableForSending(Invoice invoiceToProcess) {
        if (invoiceToProcess.getTotal() > 0.0) {
            return true;
        }
        if (invoiceToProcess.getShipping() > 0.0) {
            return true;
        }
        for (ArticleData articleData : invoiceToProcess.getOrder().getArticleDataSet()) {
            if (!articleData.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first related document that is an Invoice of type INVOICE, or null when there is
     * none.
     */
    private Invoice getOriginalInvoiceToCredit(Invoice invoiceToProcess) {
        for (BusinessDocument doc : invoiceToProcess.getRelatedDocuments()) {
            if (doc instanceof Invoice && doc.getType() == BusinessDocument.Type.INVOICE) {
                return (Invoice) doc;
            }
        }
        return null;
    }

    private void processCreditingInvoice(Invoice invoiceToProcess) {
        HandlerFactory.getSession().getLedgerService().save(new InvoicingEvent(invoiceToProcess, InvoicingEvent.Type.RECTIFIED, null));
        final Invoice originalInvoice = getOriginalInvoiceToCredit(invoiceToProcess);
        // Without a related original, only the credit invoice itself is marked as rectified.
        if (originalInvoice != null) {
            HandlerFactory.getSession().getLedgerService().save(new InvoicingEvent(originalInvoice, InvoicingEvent.Type.RECTIFIED, null));
        }
    }
}
