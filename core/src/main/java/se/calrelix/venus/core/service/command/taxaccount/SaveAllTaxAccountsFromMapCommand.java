/*
 * Turns a box code to account span map into TaxAccount objects and hands them to
 * SaveAllTaxAccountsFromListCommand. That map has the same shape GetAllTaxAccountsAsMapCommand
 * returns, and both entry points share one merge by code.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Stores the account span of each box code given.
 */
public class SaveAllTaxAccountsFromMapCommand extends AbstractServiceCommand<Void> {

	private final Map<String, String> taxAccounts;

	public SaveAllTaxAccountsFromMapCommand(Map<String, String> taxAccounts) {
		this.taxAccounts = taxAccounts;
	}

	@Override
	public Void execute() {
		List<TaxAccount> list = new ArrayList<TaxAccount>();
		for (Map.Entry<String, String> entry : taxAccounts.entrySet()) {
			list.add(new TaxAccount(entry.getKey(), entry.getValue()));
		}
		// Map keys are unique, so each code reaches the subcommand exactly once.
		return executeSubcommand(new SaveAllTaxAccountsFromListCommand(list));
	}
}
