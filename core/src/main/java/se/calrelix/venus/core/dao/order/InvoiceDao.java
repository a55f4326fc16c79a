package se.calrelix.venus.core.dao.order;

import java.util.List;
import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.order.Invoice;

public interface InvoiceDao extends GenericDao<Invoice, Long> {

	/**
	 * One more than the highest invoice number in use, 1 when there is none.
	 */
	Integer getNextNumber();

	/**
	 * All invoices, ordered by customer name and number.
	 */
	List<Invoice> findAllOrderedByCustomer();

	/**
	 * Deletes the invoice and its events at once, leaving its order and the order's other
	 * documents as they are.
	 */
	void deleteById(Long id);
}
