/*
 * Loads one voucher by primary key, with no filter on substitution in this command, unlike the
 * year-based searches that keep current vouchers only.
 */
package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVoucherByIdCommand extends AbstractServiceCommand<Voucher> {

	private final Long id;

	public FindVoucherByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Voucher execute() {
		return getDaoFactory().getVoucherDao().findByPrimaryKey(id);
	}
}
