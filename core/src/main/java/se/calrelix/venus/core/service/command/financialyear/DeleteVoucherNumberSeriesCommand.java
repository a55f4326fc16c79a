/*
 * Deletes one voucher number series after two guards: the series must hold no vouchers, and its
 * financial year must keep another series. A missing series returns quietly, and a failed guard
 * throws a ServiceException with a Swedish message.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Removes a series that holds no vouchers. A financial year keeps at least one series.
 */
public class DeleteVoucherNumberSeriesCommand extends AbstractServiceCommand<Void> {

	private final Long voucherNumberSeriesId;

	public DeleteVoucherNumberSeriesCommand(Long voucherNumberSeriesId) {
		this.voucherNumberSeriesId = voucherNumberSeriesId;
	}

	@Override
	public Void execute() {
		VoucherNumberSeries series = getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(voucherNumberSeriesId);
		if (series == null) {
			return null;
		}
		// A null highest number means no voucher uses the series.
		if (getDaoFactory().getVoucherDao().findHighestNumberBySeriesId(series.getId()) != null) {
			throw new ServiceException("Verifikationsnummerserien " + series.getLabel() + " innehåller verifikationer", null);
		}
		FinancialYear year = series.getFinancialYear();
		if (year.getVoucherNumberSeriesList().size() <= 1) {
			throw new ServiceException("Räkenskapsåret måste ha minst en verifikationsnummerserie", null);
		}
		// The series leaves the year's list before the DAO delete, so the year no longer refers to
		// it.
		year.getVoucherNumberSeriesList().remove(series);
		getDaoFactory().getVoucherNumberSeriesDao().delete(series);
		return null;
	}
}
