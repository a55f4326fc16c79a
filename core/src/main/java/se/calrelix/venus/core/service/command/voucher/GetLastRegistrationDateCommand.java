package se.calrelix.venus.core.service.command.voucher;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The date of the last voucher registered in the series (the highest number), or null.
 */
public class GetLastRegistrationDateCommand extends AbstractServiceCommand<Date> {

	private final Long voucherNumberSeriesId;

	public GetLastRegistrationDateCommand(Long voucherNumberSeriesId) {
		this.voucherNumberSeriesId = voucherNumberSeriesId;
	}

	@Override
	public Date execute() {
		List<Voucher> vouchers = getDaoFactory().getVoucherDao().findBySeriesId(voucherNumberSeriesId);
		return vouchers.isEmpty() ? null : new Date(vouchers.get(vouchers.size() - 1).getDate().getTime());
	}
}
