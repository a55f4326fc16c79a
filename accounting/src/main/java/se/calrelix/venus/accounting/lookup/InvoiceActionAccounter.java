package se.calrelix.venus.accounting.lookup;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.support.crossmodule.InvoiceActionListener;

/**
 * The invoice action and invoice accounting decider and coordinator.
 * When an action is accomplished on an invoice, i.e. an
 * Invoice business document, this class is responsible for creating (and
 * eventually) saving a corresponding accounting voucher.
 *
 */
public class InvoiceActionAccounter implements InvoiceActionListener {

    /**
     * Creates an accounting voucher according to invoice type and active
     * invoice accounting rules and (by default) saves the voucher to datastore.
     *
     * @param invoice the invoice value object
     */
    @Override
    public void actionPerformed(Invoice invoice) {
        Organisation organisation = HandlerFactory.getSession().getOrganisation();
        // Nothing is booked unless the organisation's AUTO_BOOK_INVOICE_DATA property is true.
        if (HandlerFactory.getSession().getPropertyService().getProperty(organisation, InvoicingProperties.AUTO_BOOK_INVOICE_DATA).getPropValueAsBoolean()) {
            // Invoices and cash receipts are created and saved in a single service call. Every
            // other document type is booked as a crediting voucher.
            if (invoice.isOneOf(BusinessDocument.Type.INVOICE, BusinessDocument.Type.CASH_RECEIPT)) {
                HandlerFactory.getSession().getVoucherService().createAndSaveVoucherByInvoice(
                        invoice,
                        organisation.isCashAccountingMethod(),
                        organisation.isSimplifiedClosing(),
                        HandlerFactory.getUserHandler().getCurrentUser().getSignature());
            } else {
                processCreditingInvoice(invoice);
            }
        }
    }

    /**
     * Creates and saves a crediting voucher for the invoice.
     *
     * @param invoice
     * @todo Balancing issues - possibly this voucher needs balancing as well
     * due to the special crediting case.
     */
    private void processCreditingInvoice(Invoice invoice) {
        // The suggested voucher is not ready to save. Its number series and signature are filled
        // in here first.
        Voucher creditingVoucher = HandlerFactory.getSession().getVoucherService().suggestLedgerVoucherByInvoice(
                invoice,
                HandlerFactory.getSession().getOrganisation().isCashAccountingMethod(),
                HandlerFactory.getSession().getOrganisation().isSimplifiedClosing());
        // @fixme take the first one according to convention since we need to choose one..
        creditingVoucher.setVoucherNumberSeries((VoucherNumberSeries) HandlerFactory.getSession().getFinancialYear().getVoucherNumberSeriesList().get(0));
        // Signs with the current user, as the invoice path does.
        creditingVoucher.setSignature(HandlerFactory.getUserHandler().getCurrentUser().getSignature());
        HandlerFactory.getSession().getVoucherService().save(creditingVoucher);
    }
}
