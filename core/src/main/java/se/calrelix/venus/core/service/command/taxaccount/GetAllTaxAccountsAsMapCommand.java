package se.calrelix.venus.core.service.command.taxaccount;

import java.util.Map;
import java.util.TreeMap;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The stored tax accounts as box code to account span, by code; empty when none are stored.
 */
public class GetAllTaxAccountsAsMapCommand extends AbstractServiceCommand<Map<String, String>> {

	@Override
	public Map<String, String> execute() {
		Map<String, String> result = new TreeMap<String, String>();
		for (TaxAccount taxAccount : getDaoFactory().getTaxAccountDao().findAll()) {
			result.put(taxAccount.getCode(), taxAccount.getAccountSpan() != null ? taxAccount.getAccountSpan() : "");
		}
		return result;
	}
}
