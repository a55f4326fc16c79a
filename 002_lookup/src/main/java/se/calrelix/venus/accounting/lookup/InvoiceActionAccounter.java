/*
 * Books a voucher for an invoice whenever the session organisation has automatic booking of
 * invoice data turned on. Invoices and cash receipts are created and saved by the voucher service
 * in one call; every other document type takes a suggested ledger voucher, which gets a number
 * series and is then saved.
 */
package se.calrelix.venus.accounting.lookup;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.support.crossmodule.InvoiceActionListener;

public class InvoiceActionAccounter implements InvoiceActionListener {

	@Override
	public void actionPerformed(Invoice invoice) {
		Organisation organisation = HandlerFactory.getSession().getOrganisation();

		// When the property is false, nothing is booked for any document type.
		if (!HandlerFactory.getSession().getPropertyService().getProperty(organisation, InvoicingProperties.AUTO_BOOK_INVOICE_DATA).getPropValueAsBoolean())
			return;

		if (invoice.isOneOf(BusinessDocument.Type.INVOICE, BusinessDocument.Type.CASH_RECEIPT)) {
			HandlerFactory.getSession().getVoucherService().createAndSaveVoucherByInvoice(invoice, organisation.isCashAccountingMethod(), organisation.isSimplifiedClosing());
		} else {
			processCreditingInvoice(invoice);
		}
	}

	private void processCreditingInvoice(Invoice invoice) {
		Voucher inputVoucher = HandlerFactory.getSession().getVoucherService().suggestLedgerVoucherByInvoice(invoice, 
				HandlerFactory.getSession().getOrganisation().isCashAccountingMethod(), HandlerFactory.getSession().getOrganisation().isSimplifiedClosing());
		// The suggested voucher takes the first series of the current financial year's list, and
		// get(0) throws if that list is empty.
		inputVoucher.setVoucherNumberSeries(HandlerFactory.getSession().getFinancialYear().getVoucherNumberSeriesList().get(0));
		HandlerFactory.getSession().getVoucherService().save(inputVoucher);
	}
}
