/*
 * Reads and stores the tax account mapping of the organisation database the fingerprint names.
 * Each call is one command that CommandExecutor runs after checking the fingerprint and its
 * licence.
 */
package se.calrelix.venus.core.service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.taxaccount.GetAllTaxAccountsAsMapCommand;
import se.calrelix.venus.core.service.command.taxaccount.PopulateTaxAccountsCommand;
import se.calrelix.venus.core.service.command.taxaccount.SaveAllTaxAccountsFromListCommand;
import se.calrelix.venus.core.service.command.taxaccount.SaveAllTaxAccountsFromMapCommand;

@Service("taxAccountService")
public class TaxAccountServiceImpl implements TaxAccountService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Map<String, String> getAllTaxAccountsAsMap(String fingerprint) {
		// Only reads, so it runs without a transaction.
		return commandExecutor.execute(new GetAllTaxAccountsAsMapCommand(), fingerprint);
	}

	@Override
	public void populateTaxAccounts(String fingerprint) {
		// Populating and both bulk saves each run in one transaction, so an exception partway
		// through leaves all tax accounts as they were.
		commandExecutor.executeInTransaction(new PopulateTaxAccountsCommand(), fingerprint);
	}

	@Override
	public void saveAllAccountsFromMap(String fingerprint, Map<String, String> taxAccounts) {
		commandExecutor.executeInTransaction(new SaveAllTaxAccountsFromMapCommand(taxAccounts), fingerprint);
	}

	@Override
	public void saveAllAccountsFromList(String fingerprint, List<TaxAccount> taxAccounts) {
		commandExecutor.executeInTransaction(new SaveAllTaxAccountsFromListCommand(taxAccounts), fingerprint);
	}
}
