/*
 * Returns the invoice DAO's findAll result as it is; the order by number comes from the DAO, and
 * nothing is filtered or sorted here.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.List;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * All invoices, ordered by number.
 */
public class FindAllInvoicesCommand extends AbstractServiceCommand<List<Invoice>> {

	@Override
	public List<Invoice> execute() {
		return getDaoFactory().getInvoiceDao().findAll();
	}

}
