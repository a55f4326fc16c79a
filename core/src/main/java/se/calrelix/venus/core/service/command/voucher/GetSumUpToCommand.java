package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * The balance of the record's account in the record's financial year after the record: the sum of
 * the account's rows in the current vouchers in date order, up to and including the record. Null
 * when the record is not stored.
 */
public class GetSumUpToCommand extends AbstractServiceCommand<Double> {

	private final TransactionRecord record;

	public GetSumUpToCommand(TransactionRecord record) {
		this.record = record;
	}

	@Override
	public Double execute() {
		TransactionRecord stored = record.getId() != null ? getDaoFactory().getTransactionRecordDao().findByPrimaryKey(record.getId()) : null;
		if (stored == null || stored.getAccount() == null) {
			return null;
		}
		String accountNumber = stored.getAccount().getNumber();
		FinancialYear year = stored.getVoucher().getVoucherNumberSeries().getFinancialYear();
		double sum = 0;
		for (Voucher voucher : executeSubcommand(new FindVouchersByAccountNumberAndFinancialYearIdCommand(accountNumber, year.getId(), true))) {
			for (TransactionRecord row : voucher.getTransactionRecords()) {
				if (row.getAccount() != null && accountNumber.equals(row.getAccount().getNumber())) {
					sum += row.getAmount();
				}
				if (row.getId().equals(stored.getId())) {
					return BalanceCalculator.round(sum);
				}
			}
		}
		return BalanceCalculator.round(sum);
	}
}
