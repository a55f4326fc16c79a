/*
 * Lists all stored vouchers of all years, older substituted versions included, sorted with
 * BalanceCalculator.DATE_ORDER.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * Every voucher of every year, substituted versions included, in date order.
 */
public class FindAllVouchersCommand extends AbstractServiceCommand<List<Voucher>> {

	@Override
	public List<Voucher> execute() {
		// Copied into a new list, so the sort never reorders the list the DAO returned.
		List<Voucher> result = new ArrayList<Voucher>(getDaoFactory().getVoucherDao().findAll());
		Collections.sort(result, BalanceCalculator.DATE_ORDER);
		return result;
	}
}
