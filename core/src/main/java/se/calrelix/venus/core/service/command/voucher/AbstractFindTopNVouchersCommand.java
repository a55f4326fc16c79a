package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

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
	 * Case is ignored.
	 */
	protected static boolean contains(String text, String contains) {
		return text != null && contains != null && text.toLowerCase().contains(contains.toLowerCase());
	}
}
