package se.calrelix.venus.core.service;

import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;

/**
 * The accounts behind each box of the VAT return. Every call takes the fingerprint of the
 * organisation's database.
 */
public interface TaxAccountService {

	/**
	 * Box code of the VAT return mapped to its account span, e.g. "05" to "3000-3099".
	 */
	Map<String, String> getAllTaxAccountsAsMap(String fingerprint);

	/**
	 * Stores the default tax accounts.
	 */
	void populateTaxAccounts(String fingerprint);

	void saveAllAccountsFromMap(String fingerprint, Map<String, String> taxAccounts);

	void saveAllAccountsFromList(String fingerprint, List<TaxAccount> taxAccounts);

}
