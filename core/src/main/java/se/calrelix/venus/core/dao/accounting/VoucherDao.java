package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Voucher;

public interface VoucherDao extends GenericDao<Voucher, Long> {

	/**
	 * The vouchers of the financial year, substituted ones included, by series label and number.
	 */
	List<Voucher> findByFinancialYearId(Long financialYearId);

	/**
	 * The vouchers of the series, substituted ones included, by number.
	 */
	List<Voucher> findBySeriesId(Long seriesId);

	/**
	 * The highest number in the series, or null when it has no vouchers.
	 */
	Integer findHighestNumberBySeriesId(Long seriesId);
}
