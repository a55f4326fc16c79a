/*
 * Passes straight through to the invoice DAO's findAllOrderedByCustomer. The customer-then-number
 * order is whatever that query produces; nothing is sorted here.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * All invoices, ordered by customer name and number.
 */
public class FindAllInvoicesOrderedByCustomerCommand extends AbstractServiceCommand<List<Invoice>> {

	@Override
	public List<Invoice> execute() {
		return getDaoFactory().getInvoiceDao().findAllOrderedByCustomer();
	}

}
