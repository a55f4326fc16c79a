package se.calrelix.venus.core.service.command.account;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.AccountingPeriod;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * For each account span, the balance of the year up to and including the given period (1 is the
 * first). A period number past the last month, such as the closing period, gives the whole year.
 */
public class GetBalancesUpToPeriodCommand extends AbstractServiceCommand<Map<String, Double>> {

	private final List<String> accountSpans;
	private final Long financialYearId;
	private final int toPeriod;

	public GetBalancesUpToPeriodCommand(List<String> accountSpans, Long financialYearId, int toPeriod) {
		this.accountSpans = accountSpans;
		this.financialYearId = financialYearId;
		this.toPeriod = toPeriod;
	}

	@Override
	public Map<String, Double> execute() {
		Map<String, Double> result = new LinkedHashMap<String, Double>();
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (year == null) {
			return result;
		}
		List<AccountingPeriod> periods = year.getAccountingPeriods();
		AccountingPeriod period = periods.get(Math.max(0, Math.min(toPeriod, periods.size()) - 1));
		List<Voucher> vouchers = BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId);
		for (String span : accountSpans) {
			result.put(span, BalanceCalculator.round(BalanceCalculator.sum(vouchers, BalanceCalculator.getAccountNumbers(span),
					null, period.getStopDate())));
		}
		return result;
	}
}
