/*
 * Collects the rows a VAT report works from. The spans of the VAT box codes are read from the tax
 * accounts and turned into a set of account numbers by BalanceCalculator. Each current voucher
 * dated within the dates then contributes its rows on those accounts. Rows come out voucher by
 * voucher, in the order getCurrentVouchers returns.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;
import se.calrelix.venus.core.service.command.taxaccount.DefaultTaxAccounts;

/**
 * The rows on VAT accounts (the accounts of the VAT boxes 10-12, 30-32 and 48) of the current
 * vouchers dated within the dates.
 */
public class GetTransactionRecordsForVatReportCommand extends AbstractServiceCommand<List<TransactionRecord>> {

	private final Date startDate;
	private final Date endDate;

	public GetTransactionRecordsForVatReportCommand(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public List<TransactionRecord> execute() {
		// Built once per call, before the voucher loop, so every row is tested against the same
		// set.
		Set<String> vatAccounts = getVatAccountNumbers(DefaultTaxAccounts.getTaxAccounts(getDaoFactory()));
		List<TransactionRecord> result = new ArrayList<TransactionRecord>();
		for (Voucher voucher : BalanceCalculator.getCurrentVouchers(getDaoFactory(), startDate, endDate)) {
			for (TransactionRecord record : voucher.getTransactionRecords()) {
				// One voucher can add several rows, one per row on any VAT account, and a voucher
				// with no such rows adds nothing.
				if (BalanceCalculator.isOnAccounts(record, vatAccounts)) {
					result.add(record);
				}
			}
		}
		return result;
	}

	/**
	 * Spans are gathered in the order of DefaultTaxAccounts.VAT_CODES. A code missing from the map
	 * puts null into the array handed to getAccountNumbers, as it stands.
	 */
	static Set<String> getVatAccountNumbers(Map<String, String> taxAccounts) {
		List<String> spans = new ArrayList<String>();
		for (String code : DefaultTaxAccounts.VAT_CODES) {
			spans.add(taxAccounts.get(code));
		}
		return BalanceCalculator.getAccountNumbers(spans.toArray(new String[spans.size()]));
	}
}
