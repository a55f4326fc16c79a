package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Builds, without storing, a new voucher in the same series and on the same date that reverts the
 * given one: every row on the same account with the amount negated.
 */
public class CreateTransientRevertingVoucherCommand extends AbstractServiceCommand<Voucher> {

	private final Voucher original;

	public CreateTransientRevertingVoucherCommand(Voucher original) {
		this.original = original;
	}

	@Override
	public Voucher execute() {
		Voucher stored = original.getId() != null ? getDaoFactory().getVoucherDao().findByPrimaryKey(original.getId()) : null;
		Voucher source = stored != null ? stored : original;
		Voucher result = new Voucher();
		result.setText("Spegelvänder verifikation " + source.getName() + " (" + source.getText() + ")");
		result.setDate(source.getDate());
		result.setSignature(source.getSignature());
		result.setVoucherNumberSeries(source.getVoucherNumberSeries());
		for (TransactionRecord record : source.getTransactionRecords()) {
			TransactionRecord reverting = new TransactionRecord();
			reverting.setAccount(record.getAccount());
			reverting.setAmount(-record.getAmount());
			reverting.setText(record.getText());
			result.addTransactionRecord(reverting);
		}
		return result;
	}
}
