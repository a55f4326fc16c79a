package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * The first n current vouchers of the financial year, by series and number, that match the search.
 */
public abstract class AbstractFindTopNVouchersCommand extends AbstractServiceCommand<List<Voucher>> {

	private final Integer numberOfResults;
	private final Long financialYearId;

	protected AbstractFindTopNVouchersCommand(Integer numberOfResults, Long financialYearId) {
		this.numberOfResults = numberOfResults;
		this.financialYearId = financialYearId;
	}

	protected abstract boolean matches(Voucher voucher);

	@Override
	public List<Voucher> execute() {
		List<Voucher> result = new ArrayList<Voucher>();
		for (Voucher voucher : BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId)) {
			if (numberOfResults != null && result.size() >= numberOfResults) {
				break;
			}
			if (matches(voucher)) {
				result.add(voucher);
			}
		}
		return result;
	}

	/**
	 * Case is ignored. The client sends the search text as a LIKE pattern, "%rent%": each % stands
	 * for any run of characters, so "%rent%" matches "Office rent".
	 */
	protected static boolean contains(String text, String contains) {
		if (text == null || contains == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		String[] parts = contains.toLowerCase().split("%", -1);
		for (int i = 0; i < parts.length; i++) {
			regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text.toLowerCase()).matches();
	}
}
