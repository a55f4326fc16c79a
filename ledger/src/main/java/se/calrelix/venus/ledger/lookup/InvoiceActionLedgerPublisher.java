/*
 * Responds to an invoice action by publishing a ledger sheet for that invoice through
 * CreateInvoiceLedgerSheetAction, but only when the organisation's auto-book-invoice property is
 * false.
 */
package se.calrelix.venus.ledger.lookup;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.ledger.action.CreateInvoiceLedgerSheetAction;
import se.calrelix.venus.support.crossmodule.InvoiceActionListener;

public class InvoiceActionLedgerPublisher implements InvoiceActionListener {

	@Override
	public void actionPerformed(Invoice invoice) {
		
		Organisation organisation = HandlerFactory.getSession().getOrganisation();
		// Reads the flag for the session's current organisation on every call. When it is true,
		// nothing happens here.
		if (!HandlerFactory.getSession().getPropertyService().getProperty(organisation, 
				InvoicingProperties.AUTO_BOOK_INVOICE_DATA).getPropValueAsBoolean()){
			
			CreateInvoiceLedgerSheetAction createInvoiceLedgerSheetAction = new CreateInvoiceLedgerSheetAction();
			createInvoiceLedgerSheetAction.publishLedgerSheet(invoice);
		}
	}

}
