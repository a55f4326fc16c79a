/*
 * Merges a list of tax accounts into the stored ones by box code. A code that is already stored
 * gets the new span, and an unknown code is saved as a new account.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Stores the account span of each tax account given, replacing the span stored for its box code.
 */
public class SaveAllTaxAccountsFromListCommand extends AbstractServiceCommand<Void> {

	private final List<TaxAccount> taxAccounts;

	public SaveAllTaxAccountsFromListCommand(List<TaxAccount> taxAccounts) {
		this.taxAccounts = taxAccounts;
	}

	@Override
	public Void execute() {
		// Indexed by code so each given account finds its stored counterpart in one lookup. When
		// stored accounts share a code, the last one read wins.
		Map<String, TaxAccount> stored = new HashMap<String, TaxAccount>();
		for (TaxAccount taxAccount : getDaoFactory().getTaxAccountDao().findAll()) {
			stored.put(taxAccount.getCode(), taxAccount);
		}
		for (TaxAccount taxAccount : taxAccounts) {
			if (stored.containsKey(taxAccount.getCode())) {
				stored.get(taxAccount.getCode()).setAccountSpan(taxAccount.getAccountSpan());
			} else {
				TaxAccount newTaxAccount = new TaxAccount(taxAccount.getCode(), taxAccount.getAccountSpan());
				getDaoFactory().getTaxAccountDao().save(newTaxAccount);
				// Registering the new account means a later list entry with the same code updates
				// it instead of saving a second one. For example, ("10","2610") then ("10","2611")
				// with nothing stored saves one account, whose span ends as 2611.
				stored.put(newTaxAccount.getCode(), newTaxAccount);
			}
		}
		return null;
	}
}
