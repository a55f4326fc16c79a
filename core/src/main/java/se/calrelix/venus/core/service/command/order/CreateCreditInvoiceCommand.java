package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Creates a credit invoice for the origin and saves it in the origin's order, where it credits the
 * same rows (a credit document reports the order's amounts negated). It gets the next invoice
 * number, today's date and the origin's reference and messages. Returns its id.
 */
public class CreateCreditInvoiceCommand extends AbstractServiceCommand<Long> {

	private final Invoice origin;

	public CreateCreditInvoiceCommand(Invoice origin) {
		this.origin = origin;
	}

	/**
	 * Numbered like every other invoice, so saved one at a time with them.
	 */
	@Override
	public Object getSynchronizationObject() {
		return origin.getClass();
	}

	@Override
	public Long execute() {
		Invoice credit = OrderEntityFactory.createInvoice();
		credit.setType(BusinessDocument.Type.CREDIT);
		credit.setReference(origin.getReference());
		credit.setTaxMessage(origin.getTaxMessage());
		credit.setMiscellaneousMessage(origin.getMiscellaneousMessage());

		// The new order of the credit is only a carrier: the save binds the credit to the origin's
		// stored order.
		Invoice saved = executeSubcommand(new SaveInvoiceCommand(credit, origin, false));
		if (saved.getId() != null) {
			return saved.getId();
		}
		// The credit was stored through the origin's order as a copy, found by its unique number.
		for (Invoice invoice : getDaoFactory().getInvoiceDao().findAll()) {
			if (saved.getNumber().equals(invoice.getNumber())) {
				return invoice.getId();
			}
		}
		return null;
	}

}
