package se.calrelix.venus.core.service.command.taxaccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.TaxAccount;

/**
 * The boxes of the VAT return and the BAS accounts booked into them by default.
 */
public final class DefaultTaxAccounts {

	/**
	 * The boxes that hold VAT amounts: output VAT 25/12/6 % (10-12), output VAT on purchases
	 * (30-32) and input VAT (48).
	 */
	public static final String[] VAT_CODES = {"10", "11", "12", "30", "31", "32", "48"};

	private static final String[][] DEFAULTS = {
		{"05", "3000-3003, 3010-3099, 3500-3699"},
		{"06", ""},
		{"07", ""},
		{"08", ""},
		{"10", "2610-2613"},
		{"11", "2620-2623"},
		{"12", "2630-2633"},
		{"20", "4515-4517"},
		{"21", "4535-4537"},
		{"22", "4531-4533"},
		{"23", "4415-4417"},
		{"24", "4425-4427"},
		{"30", "2614"},
		{"31", "2624"},
		{"32", "2634"},
		{"35", "3108"},
		{"36", "3105"},
		{"37", "4545"},
		{"38", ""},
		{"39", "3308"},
		{"40", "3305"},
		{"41", "3231"},
		{"42", "3004"},
		{"48", "2640-2649"}
	};

	private DefaultTaxAccounts() {
	}

	public static List<TaxAccount> create() {
		List<TaxAccount> result = new ArrayList<TaxAccount>();
		for (String[] entry : DEFAULTS) {
			result.add(new TaxAccount(entry[0], entry[1]));
		}
		return result;
	}

	/**
	 * Box code to account span as stored, or the defaults when none are stored.
	 */
	public static Map<String, String> getTaxAccounts(DaoFactory factory) {
		List<TaxAccount> taxAccounts = factory.getTaxAccountDao().findAll();
		if (taxAccounts.isEmpty()) {
			taxAccounts = create();
		}
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (TaxAccount taxAccount : taxAccounts) {
			result.put(taxAccount.getCode(), taxAccount.getAccountSpan() != null ? taxAccount.getAccountSpan() : "");
		}
		return result;
	}
}
