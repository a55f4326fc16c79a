/*
 * Builds the list of series in a financial year that no voucher uses. It runs
 * GetVoucherNumberSeriesCommand as a subcommand and keeps each series whose highest voucher number
 * lookup is null.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The series of the financial year that hold no vouchers, i.e. those that may be removed.
 */
public class GetEmptyVoucherNumberSeriesCommand extends AbstractServiceCommand<List<VoucherNumberSeries>> {

	private final Long financialYearId;

	public GetEmptyVoucherNumberSeriesCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public List<VoucherNumberSeries> execute() {
		List<VoucherNumberSeries> result = new ArrayList<VoucherNumberSeries>();
		// An unknown year yields an empty series list, so the result is empty too.
		for (VoucherNumberSeries series : executeSubcommand(new GetVoucherNumberSeriesCommand(financialYearId))) {
			if (getDaoFactory().getVoucherDao().findHighestNumberBySeriesId(series.getId()) == null) {
				result.add(series);
			}
		}
		return result;
	}
}
