/*
 * Returns the voucher number series of a financial year as a new list, or an empty list when no
 * year has the id.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The voucher number series of the financial year, the default series first.
 */
public class GetVoucherNumberSeriesCommand extends AbstractServiceCommand<List<VoucherNumberSeries>> {

	private final Long financialYearId;

	public GetVoucherNumberSeriesCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public List<VoucherNumberSeries> execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		// Copying the year's list lets callers change the result without altering the year's own
		// series.
		return year != null ? new ArrayList<VoucherNumberSeries>(year.getVoucherNumberSeriesList()) : new ArrayList<VoucherNumberSeries>();
	}
}
