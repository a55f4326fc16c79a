/*
 * Returns the voucher number series with the stored id straight from its DAO's primary key lookup.
 * It adds no checks or extra loading, so a missing id gives whatever the lookup gives.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindVoucherNumberSeriesByIdCommand extends AbstractServiceCommand<VoucherNumberSeries> {

	private final Long voucherNumberSeriesId;

	public FindVoucherNumberSeriesByIdCommand(Long voucherNumberSeriesId) {
		this.voucherNumberSeriesId = voucherNumberSeriesId;
	}

	@Override
	public VoucherNumberSeries execute() {
		return getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(voucherNumberSeriesId);
	}
}
