/*
 * Looks up a financial year by id, picks its voucher number series by label and loads that series'
 * vouchers through the voucher DAO. A missing year or series gives an empty, modifiable list,
 * never null.
 */
package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The vouchers of the financial year's series with the label, substituted versions included, by
 * number.
 */
public class GetVouchersCommand extends AbstractServiceCommand<List<Voucher>> {

	private final Long financialYearId;
	private final String seriesLabel;

	public GetVouchersCommand(Long financialYearId, String seriesLabel) {
		this.financialYearId = financialYearId;
		this.seriesLabel = seriesLabel;
	}

	@Override
	public List<Voucher> execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		// A year that is not found short-circuits to a null series, so an unknown id and an
		// unknown label end the same way.
		VoucherNumberSeries series = year != null ? year.getVoucherNumberSeries(seriesLabel) : null;
		return series != null ? getDaoFactory().getVoucherDao().findBySeriesId(series.getId()) : new ArrayList<Voucher>();
	}
}
