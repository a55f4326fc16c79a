/*
 * Implements CustomerService by wrapping each call's arguments in a command and running it through
 * the shared CommandExecutor for the given fingerprint. Lookups, the active and full customer
 * lists and the invoice customer data are read through execute. save, saveCustomers and delete go
 * through executeInTransaction. Results are returned exactly as the commands produce them.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.customer.DeleteCustomerCommand;
import se.calrelix.venus.core.service.command.customer.FindAllActiveCustomersCommand;
import se.calrelix.venus.core.service.command.customer.FindAllCustomersCommand;
import se.calrelix.venus.core.service.command.customer.FindCustomerByIdCommand;
import se.calrelix.venus.core.service.command.customer.FindCustomerByNameCommand;
import se.calrelix.venus.core.service.command.customer.FindCustomerByNumberCommand;
import se.calrelix.venus.core.service.command.customer.FindCustomerDataCommand;
import se.calrelix.venus.core.service.command.order.SaveCustomerCommand;
import se.calrelix.venus.core.service.command.order.SaveCustomersCommand;

@Service("customerService")
public class CustomerServiceImpl implements CustomerService {

	/**
	 * Spring-injected executor; the service keeps no other state.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Customer find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindCustomerByIdCommand(id), fingerprint);
	}

	@Override
	public Customer findByNumber(String fingerprint, Long number) {
		return commandExecutor.execute(new FindCustomerByNumberCommand(number), fingerprint);
	}

	@Override
	public Customer findByName(String fingerprint, String name) {
		return commandExecutor.execute(new FindCustomerByNameCommand(name), fingerprint);
	}

	@Override
	public List<Customer> findAllActive(String fingerprint) {
		return commandExecutor.execute(new FindAllActiveCustomersCommand(), fingerprint);
	}

	@Override
	public List<Customer> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllCustomersCommand(), fingerprint);
	}

	/**
	 * The two save commands are imported from the order command package rather than the customer
	 * one, which matters when looking for their code.
	 */
	@Override
	public Long save(String fingerprint, Customer customer) {
		return commandExecutor.executeInTransaction(new SaveCustomerCommand(customer), fingerprint);
	}

	@Override
	public Long saveCustomers(String fingerprint, List<Customer> customers) {
		// The whole list goes to one command in a single executeInTransaction call, rather than
		// one call per customer.
		return commandExecutor.executeInTransaction(new SaveCustomersCommand(customers), fingerprint);
	}

	@Override
	public Long delete(String fingerprint, Customer customer) {
		return commandExecutor.executeInTransaction(new DeleteCustomerCommand(customer), fingerprint);
	}

	@Override
	public List<CustomerData> findCustomerData(String fingerprint, Customer customer) {
		// Takes the Customer object rather than an id, and reads without a transaction.
		return commandExecutor.execute(new FindCustomerDataCommand(customer), fingerprint);
	}

}
