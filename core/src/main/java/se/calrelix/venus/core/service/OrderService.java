package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;

/**
 * Orders and invoices of one organisation; the fingerprint names the organisation's database.
 */
public interface OrderService {

	public List<Order> findAll(String fingerprint);

	public Order findById(String fingerprint, Long id);

	public Order findByNumber(String fingerprint, Integer number);

	public Order save(String fingerprint, Order order);

	public Long saveOrders(String fingerprint, List<Order> orders);

	public Long delete(String fingerprint, Order order);

	public Invoice findInvoiceById(String fingerprint, Long id);

	public List<Invoice> findAllInvoices(String fingerprint);

	public List<Invoice> findAllInvoicesOrderedByCustomer(String fingerprint);

	/**
	 * Saves the invoice, giving a new one the next invoice number. An invoice that has been sent
	 * may not change.
	 */
	public Invoice saveInvoice(String fingerprint, Invoice invoice);

	/**
	 * Creates and saves a credit invoice for the origin, in the origin's order.
	 * @return The id of the credit invoice.
	 */
	public Long createAndSaveCreditInvoice(String fingerprint, Invoice origin, Organisation organisation);

	public Long deleteInvoice(String fingerprint, Invoice invoice);

	public Invoice createInvoiceWithDefaultSettings(String fingerprint);

	public Invoice createInvoiceWithDefaultSettingsAndEmptyArticleData(String fingerprint);

}
