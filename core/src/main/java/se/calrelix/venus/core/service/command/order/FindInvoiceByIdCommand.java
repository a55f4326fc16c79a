/*
 * Looks up one invoice by primary key through the invoice DAO. What a missing or null id yields is
 * left to the DAO.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindInvoiceByIdCommand extends AbstractServiceCommand<Invoice> {

	private final Long id;

	public FindInvoiceByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Invoice execute() {
		return getDaoFactory().getInvoiceDao().findByPrimaryKey(id);
	}

}
