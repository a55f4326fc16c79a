package se.calrelix.venus.core.service.command.account;

import java.util.Date;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The sum booked on the accounts of the span by the current vouchers dated within the dates.
 */
public class GetBalanceBetweenDatesCommand extends AbstractServiceCommand<Double> {

	private final String accountsSpan;
	private final Date lowerDate;
	private final Date upperDate;

	public GetBalanceBetweenDatesCommand(String accountsSpan, Date lowerDate, Date upperDate) {
		this.accountsSpan = accountsSpan;
		this.lowerDate = lowerDate;
		this.upperDate = upperDate;
	}

	@Override
	public Double execute() {
		return BalanceCalculator.round(BalanceCalculator.sum(BalanceCalculator.getCurrentVouchers(getDaoFactory(), lowerDate, upperDate),
				BalanceCalculator.getAccountNumbers(accountsSpan), lowerDate, upperDate));
	}
}
