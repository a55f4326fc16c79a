/*
 * Gives access to one organisation's orders and invoices by turning each call into a command that
 * CommandExecutor runs on the database the fingerprint names. Before every command the executor
 * checks that the fingerprint's licence exists and is neither blocked nor expired, and that an
 * organisation with that fingerprint is stored. It then opens a fresh EntityManager and closes it
 * afterwards, so returned orders and invoices are detached. Finders and the two invoice builders
 * run without a transaction, while every save and delete runs in its own transaction that is
 * rolled back if the command throws.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.order.CreateCreditInvoiceCommand;
import se.calrelix.venus.core.service.command.order.CreateInvoiceWithDefaultSettingsCommand;
import se.calrelix.venus.core.service.command.order.DeleteInvoiceCommand;
import se.calrelix.venus.core.service.command.order.DeleteOrderCommand;
import se.calrelix.venus.core.service.command.order.FindAllInvoicesCommand;
import se.calrelix.venus.core.service.command.order.FindAllInvoicesOrderedByCustomerCommand;
import se.calrelix.venus.core.service.command.order.FindAllOrdersCommand;
import se.calrelix.venus.core.service.command.order.FindInvoiceByIdCommand;
import se.calrelix.venus.core.service.command.order.FindOrderByIdCommand;
import se.calrelix.venus.core.service.command.order.FindOrderByNumberCommand;
import se.calrelix.venus.core.service.command.order.SaveInvoiceCommand;
import se.calrelix.venus.core.service.command.order.SaveOrderCommand;
import se.calrelix.venus.core.service.command.order.SaveOrdersCommand;

@Service("orderService")
public class OrderServiceImpl implements OrderService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public List<Order> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllOrdersCommand(), fingerprint);
	}

	@Override
	public Order findById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindOrderByIdCommand(id), fingerprint);
	}

	@Override
	public Order findByNumber(String fingerprint, Integer number) {
		return commandExecutor.execute(new FindOrderByNumberCommand(number), fingerprint);
	}

	/**
	 * One transaction per call, so a failing SaveOrderCommand leaves the database as it was.
	 */
	@Override
	public Order save(String fingerprint, Order order) {
		return commandExecutor.executeInTransaction(new SaveOrderCommand(order), fingerprint);
	}

	/**
	 * All orders of the list share one transaction: if the third of three orders fails, the first
	 * two are rolled back as well.
	 */
	@Override
	public Long saveOrders(String fingerprint, List<Order> orders) {
		return commandExecutor.executeInTransaction(new SaveOrdersCommand(orders), fingerprint);
	}

	@Override
	public Long delete(String fingerprint, Order order) {
		return commandExecutor.executeInTransaction(new DeleteOrderCommand(order), fingerprint);
	}

	@Override
	public Invoice findInvoiceById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindInvoiceByIdCommand(id), fingerprint);
	}

	@Override
	public List<Invoice> findAllInvoices(String fingerprint) {
		return commandExecutor.execute(new FindAllInvoicesCommand(), fingerprint);
	}

	@Override
	public List<Invoice> findAllInvoicesOrderedByCustomer(String fingerprint) {
		return commandExecutor.execute(new FindAllInvoicesOrderedByCustomerCommand(), fingerprint);
	}

	/**
	 * A sent invoice may not change: saving one gives a ServiceException.
	 */
	@Override
	public Invoice saveInvoice(String fingerprint, Invoice invoice) {
		// Runs in a transaction like the other saves, so a ServiceException for a sent invoice
		// rolls the save back and reaches the caller unwrapped.
		return commandExecutor.executeInTransaction(new SaveInvoiceCommand(invoice, null, false), fingerprint);
	}

	@Override
	public Long createAndSaveCreditInvoice(String fingerprint, Invoice origin, Organisation organisation) {
		return commandExecutor.executeInTransaction(new CreateCreditInvoiceCommand(origin), fingerprint);
	}

	@Override
	public Long deleteInvoice(String fingerprint, Invoice invoice) {
		return commandExecutor.executeInTransaction(new DeleteInvoiceCommand(invoice), fingerprint);
	}

	/**
	 * Runs outside a transaction, like the finders. The flag false gives default settings only,
	 * while createInvoiceWithDefaultSettingsAndEmptyArticleData passes true.
	 */
	@Override
	public Invoice createInvoiceWithDefaultSettings(String fingerprint) {
		return commandExecutor.execute(new CreateInvoiceWithDefaultSettingsCommand(false), fingerprint);
	}

	@Override
	public Invoice createInvoiceWithDefaultSettingsAndEmptyArticleData(String fingerprint) {
		return commandExecutor.execute(new CreateInvoiceWithDefaultSettingsCommand(true), fingerprint);
	}

}
