package se.calrelix.venus.core.support;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;

/**
 * Expands account spans such as "3000-3099, 3100" into account numbers, or into the accounts of a
 * plan that fall within them. Spans are separated by commas or semicolons; a span is either one
 * account number or two joined by a hyphen, both ends included.
 */
public class AccountSequencer {

	private final List<Account> accounts;

	public AccountSequencer(List<Account> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Every account number within the spans, in the order the spans give them. Null and empty
	 * spans add nothing.
	 */
	public static List<String> getAccountNumbers(String[] spans) {
		List<String> result = new ArrayList<String>();
		for (long[] interval : getIntervals(spans)) {
			for (long number = interval[0]; number <= interval[1]; number++) {
				String accountNumber = String.valueOf(number);
				if (!result.contains(accountNumber)) {
					result.add(accountNumber);
				}
			}
		}
		return result;
	}

	/**
	 * The accounts of this sequencer whose numbers fall within the spans, in the accounts' order.
	 */
	public List<Account> getAccounts(String[] spans) {
		return getAccounts(false, spans);
	}

	/**
	 * As {@link #getAccounts(String[])}; with allIfEmpty set, spans that name no account at all
	 * (an empty field) give every account.
	 */
	public List<Account> getAccounts(boolean allIfEmpty, String[] spans) {
		List<long[]> intervals = getIntervals(spans);
		if (allIfEmpty && intervals.isEmpty()) {
			return new ArrayList<Account>(accounts);
		}
		List<Account> result = new ArrayList<Account>();
		for (Account account : accounts) {
			Long number = toNumber(account.getNumber());
			if (number == null) {
				continue;
			}
			for (long[] interval : intervals) {
				if (number >= interval[0] && number <= interval[1]) {
					result.add(account);
					break;
				}
			}
		}
		return result;
	}

	private static List<long[]> getIntervals(String[] spans) {
		List<long[]> result = new ArrayList<long[]>();
		if (spans == null) {
			return result;
		}
		for (String span : spans) {
			if (span == null) {
				continue;
			}
			for (String part : span.split("[,;]")) {
				part = part.trim();
				if (part.isEmpty()) {
					continue;
				}
				String[] ends = part.split("-", 2);
				Long low = toNumber(ends[0]);
				Long high = ends.length > 1 ? toNumber(ends[1]) : low;
				if (low == null || high == null) {
					continue;
				}
				result.add(low <= high ? new long[]{low, high} : new long[]{high, low});
			}
		}
		return result;
	}

	private static Long toNumber(String accountNumber) {
		if (accountNumber == null) {
			return null;
		}
		String trimmed = accountNumber.trim();
		return trimmed.matches("\\d+") ? Long.valueOf(trimmed) : null;
	}

}
