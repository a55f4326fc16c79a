package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;

/**
 * Vouchers and their transactions. Every call takes the fingerprint of the organisation's
 * database.
 */
public interface VoucherService {

	Voucher find(String fingerprint, Long id);

	void delete(String fingerprint, Long id);

	List<Voucher> findAll(String fingerprint);

	List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String accountNumber, Long financialYearId);

	/**
	 * @param orderByDate true if the result should be ordered by date, otherwise by number
	 */
	List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String accountNumber, Long financialYearId, Boolean orderByDate);

	List<Voucher> findByFinancialYearId(String fingerprint, Long financialYearId);

	List<Voucher> findTopNByFinancialYearIdAndTextContains(String fingerprint, Integer numberOfResults, Long financialYearId, String contains);

	List<Voucher> findTopNByFinancialYearIdAndTransactionTextContains(String fingerprint, Integer numberOfResults, Long financialYearId, String contains);

	List<Voucher> findTopNByFinancialYearIdAndTransactionAmount(String fingerprint, Integer numberOfResults, Long financialYearId, Double amount);

	List<TransactionRecord> getTransactionRecordsForVatReport(String fingerprint, Date startDate, Date endDate);

	Date getLastRegistrationDate(String fingerprint, Long voucherNumberSeriesId);

	List<Voucher> getVouchers(String fingerprint, Long financialYearId, String seriesLabel);

	/**
	 * Saves the voucher; a new voucher gets the next number of its series.
	 */
	Long save(String fingerprint, Voucher voucher);

	Long saveVoucherList(String fingerprint, List<Voucher> vouchers);

	int getNumberOfVouchers(String fingerprint, String accountNumber, Long financialYearId);

	int getNumberOfTransactions(String fingerprint, String accountNumber, Long financialYearId);

	/**
	 * The balance of the record's account in its financial year, up to and including the record.
	 */
	Double getSumUpTo(String fingerprint, TransactionRecord record);

	Boolean hasVatVoucherBetweenDates(String fingerprint, Date startDate, Date endDate);

	/**
	 * Builds, without storing, a voucher that reverts the given one.
	 */
	Voucher createTransientRevertingVoucher(String fingerprint, Voucher original);

	/**
	 * @return the id of the saved voucher, 0 when no voucher is made
	 */
	Long createAndSaveVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount, String signature);

	Voucher suggestLedgerVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount);

}
