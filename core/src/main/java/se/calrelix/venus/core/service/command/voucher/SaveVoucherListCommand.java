package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Saves each voucher as SaveVoucherCommand does, all or none.
 *
 * @return the number of vouchers saved
 */
public class SaveVoucherListCommand extends AbstractServiceCommand<Long> {

	private final List<Voucher> vouchers;

	public SaveVoucherListCommand(List<Voucher> vouchers) {
		this.vouchers = vouchers;
	}

	@Override
	public Long execute() {
		long result = 0;
		for (Voucher voucher : vouchers) {
			executeSubcommand(new SaveVoucherCommand(voucher));
			result++;
		}
		return result;
	}
}
