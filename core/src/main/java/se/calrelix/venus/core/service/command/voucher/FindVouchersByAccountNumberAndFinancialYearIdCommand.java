/*
 * Filters a financial year's current vouchers, taken from BalanceCalculator.getCurrentVouchers, to
 * those with a row on the given account number. It keeps that order unless date order is asked
 * for. GetNumberOfVouchersCommand, GetNumberOfTransactionsCommand and GetSumUpToCommand all build
 * on this list.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * The current vouchers of the financial year that book on the account, by date or else by series
 * and number.
 */
public class FindVouchersByAccountNumberAndFinancialYearIdCommand extends AbstractServiceCommand<List<Voucher>> {

	private final String accountNumber;
	private final Long financialYearId;
	private final boolean orderByDate;

	public FindVouchersByAccountNumberAndFinancialYearIdCommand(String accountNumber, Long financialYearId, Boolean orderByDate) {
		this.accountNumber = accountNumber;
		this.financialYearId = financialYearId;
		// A null flag counts as false, so the vouchers keep getCurrentVouchers' order.
		this.orderByDate = Boolean.TRUE.equals(orderByDate);
	}

	@Override
	public List<Voucher> execute() {
		List<Voucher> result = new ArrayList<Voucher>();
		// A probe account carrying only the number, passed to voucher.hasAccount for each voucher.
		Account account = new Account(accountNumber, null);
		for (Voucher voucher : BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId)) {
			if (voucher.hasAccount(account)) {
				result.add(voucher);
			}
		}
		// Sorting after filtering keeps the sort to the account's vouchers only.
		if (orderByDate) {
			Collections.sort(result, BalanceCalculator.DATE_ORDER);
		}
		return result;
	}
}
