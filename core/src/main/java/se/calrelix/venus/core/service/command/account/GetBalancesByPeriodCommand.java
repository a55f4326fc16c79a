package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.AccountingPeriod;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * One sum per accounting period of the year: the amounts booked on the accounts within the period.
 * The closing period books nothing of its own, so its sum is 0.
 */
public class GetBalancesByPeriodCommand extends AbstractServiceCommand<List<Double>> {

	private final String accountNumbers;
	private final Long financialYearId;

	public GetBalancesByPeriodCommand(String accountNumbers, Long financialYearId) {
		this.accountNumbers = accountNumbers;
		this.financialYearId = financialYearId;
	}

	@Override
	public List<Double> execute() {
		List<Double> result = new ArrayList<Double>();
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (year == null) {
			return result;
		}
		List<Voucher> vouchers = BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId);
		Set<String> numbers = BalanceCalculator.getAccountNumbers(accountNumbers);
		for (AccountingPeriod period : year.getAccountingPeriods()) {
			result.add(period.isClosingPeriod() ? 0.0
					: BalanceCalculator.round(BalanceCalculator.sum(vouchers, numbers, period.getStartDate(), period.getStopDate())));
		}
		return result;
	}
}
