/*
 * Validates and stores a voucher number series. The label must be non-blank, the series must name
 * a financial year that exists, and no other series of that year may share the label. A series
 * without an id is added to the year and saved through the DAO. For one with an id, its label and
 * name are copied onto the stored entity.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Adds a series to its financial year, or stores the label and name of a stored series. A label
 * occurs once per year.
 */
public class SaveVoucherNumberSeriesCommand extends AbstractServiceCommand<Long> {

	private final VoucherNumberSeries voucherNumberSeries;

	public SaveVoucherNumberSeriesCommand(VoucherNumberSeries voucherNumberSeries) {
		this.voucherNumberSeries = voucherNumberSeries;
	}

	@Override
	public Long execute() {
		if (voucherNumberSeries.getLabel() == null || voucherNumberSeries.getLabel().trim().isEmpty()) {
			throw new ServiceException("Verifikationsnummerserien saknar beteckning", null);
		}
		if (voucherNumberSeries.getFinancialYear() == null) {
			throw new ServiceException("Verifikationsnummerserien saknar räkenskapsår", null);
		}
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(voucherNumberSeries.getFinancialYear().getId());
		if (year == null) {
			throw new ServiceException("Räkenskapsåret finns inte", null);
		}
		VoucherNumberSeries sameLabel = year.getVoucherNumberSeries(voucherNumberSeries.getLabel());
		// A match on the series itself, by id, is allowed, so saving a stored series under its own
		// label passes.
		if (sameLabel != null && !sameLabel.getId().equals(voucherNumberSeries.getId())) {
			throw new ServiceException("Verifikationsnummerserien " + voucherNumberSeries.getLabel() + " finns redan", null);
		}
		if (voucherNumberSeries.getId() == null) {
			year.addVoucherNumberSeries(voucherNumberSeries);
			return getDaoFactory().getVoucherNumberSeriesDao().save(voucherNumberSeries).getId();
		}
		VoucherNumberSeries stored = getDaoFactory().getVoucherNumberSeriesDao().findByPrimaryKey(voucherNumberSeries.getId());
		if (stored == null) {
			throw new ServiceException("Verifikationsnummerserien finns inte", null);
		}
		// Only label and name are copied, so the stored series keeps its financial year even if
		// the given one names another.
		stored.setLabel(voucherNumberSeries.getLabel());
		stored.setName(voucherNumberSeries.getName());
		return stored.getId();
	}
}
