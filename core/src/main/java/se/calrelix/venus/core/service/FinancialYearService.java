package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

/**
 * Financial years and their voucher number series. Every call takes the fingerprint of the
 * organisation's database; the years returned carry that fingerprint.
 */
public interface FinancialYearService {

	void delete(String fingerprint, Long financialYearId);

	void deleteVoucherNumberSeries(String fingerprint, Long voucherNumberSeriesId);

	FinancialYear find(String fingerprint, Long financialYearId);

	/**
	 * All financial years, the earliest first.
	 */
	List<FinancialYear> findAll(String fingerprint);

	VoucherNumberSeries findVoucherNumberSeriesById(String fingerprint, Long voucherNumberSeriesId);

	List<VoucherNumberSeries> getVoucherNumberSeries(String fingerprint, Long financialYearId);

	/**
	 * Saves the year; a new year gets its accounting plan and the default voucher number series.
	 */
	Long save(String fingerprint, FinancialYear financialYear);

	/**
	 * Saves an imported year as it is, with its own plan and series.
	 */
	Long saveImported(String fingerprint, FinancialYear financialYear);

	Long save(String fingerprint, VoucherNumberSeries voucherNumberSeries);

	/**
	 * Replaces the stored year having the same period with the given one.
	 */
	Long replace(String fingerprint, FinancialYear financialYear);

	void updateStatus(String fingerprint, Long financialYearId, FinancialYear.Status newStatus);

	boolean isFirstFinancialYear(String fingerprint, Long financialYearId);

	FinancialYear getPreviousFinancialYear(String fingerprint, FinancialYear financialYear);

	List<String> getUnusedVoucherNumberSeriesLabels(String fingerprint, Long financialYearId);

	List<VoucherNumberSeries> getEmptyVoucherNumberSeries(String fingerprint, Long financialYearId);

	/**
	 * True when there is a previous year whose balances may be transferred to this one (see
	 * AccountService.transferBalancesFromPreviousFinancialYear).
	 */
	Boolean mayGetOpeningBalance(String fingerprint, Long financialYearId);

	/**
	 * True when the year is closed and a year follows it, whose opening balances it then sets.
	 */
	Boolean maySetOpeningBalance(String fingerprint, Long financialYearId);

}
