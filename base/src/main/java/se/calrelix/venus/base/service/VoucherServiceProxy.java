/*
 * Forwards voucher, transaction record and invoice-to-voucher calls to the voucher service from
 * the ServiceProvider, passing the fingerprint held from construction. Most methods are plain
 * pass-throughs returning the service result unchanged. Only delete, save and
 * createAndSaveVoucherByInvoice notify, after the service call returns, and they notify both this
 * instance's observers and a static observable shared by every instance of this class. Bulk
 * saving, reverting-voucher creation and ledger suggestions return their results without telling
 * any observer.
 */
package se.calrelix.venus.base.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.ServiceProvider;

public class VoucherServiceProxy extends ObservableServiceProxy {
    
    private final ServiceProvider serviceProvider;
    private final String fingerprint;
    /**
     * One per class, so a listener registered here hears voucher changes made through all proxy
     * instances.
     */
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();

    public VoucherServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }

    public Voucher find(Long id) {
        return serviceProvider.getVoucherService().find(fingerprint, id);
    }

    public void delete(Long id) {
        serviceProvider.getVoucherService().delete(fingerprint, id);
        // Observers get the id passed in, and only if the service delete returned without
        // throwing.
        notifyFromDispatchThread(id);
    }

    public List<Voucher> findAll() {
        return serviceProvider.getVoucherService().findAll(fingerprint);
    }

    public List<Voucher> findByAccountNumberAndFinancialYearId(String accountNumber, Long financialYearId) {
        return serviceProvider.getVoucherService().findByAccountNumberAndFinancialYearId(fingerprint, accountNumber, financialYearId);
    }

    /**
     * @param accountNumber
     * @param financialYearId
     * @param orderByDate true if the query should order by date, otherwise false
     * @return the vouchers for the given account number within the given financial year
     */
    public List<Voucher> findByAccountNumberAndFinancialYearId(String accountNumber, Long financialYearId, Boolean orderByDate) {
        // The shorter overload above calls a different service method that takes no ordering flag.
        return serviceProvider.getVoucherService().findByAccountNumberAndFinancialYearId(fingerprint, accountNumber, financialYearId, orderByDate);
    }

    public List<Voucher> findByFinancialYearId(Long financialYearId) {
        return serviceProvider.getVoucherService().findByFinancialYearId(fingerprint, financialYearId);
    }

    /**
     * Delegates to findTopNByFinancialYearIdAndTextContains, a different service method from the
     * transaction-text variant below; numberOfResults and contains go through unchanged.
     */
    public List<Voucher> findTopNByFinancialYearIdAndContains(Integer numberOfResults, Long financialYearId, String contains) {
        return serviceProvider.getVoucherService().findTopNByFinancialYearIdAndTextContains(fingerprint, numberOfResults, financialYearId, contains);
    }

    public List<Voucher> findTopNByFinancialYearIdAndTransactionTextContains(Integer numberOfResults, Long financialYearId, String contains) {
        return serviceProvider.getVoucherService().findTopNByFinancialYearIdAndTransactionTextContains(fingerprint, numberOfResults, financialYearId, contains);
    }

    public List<Voucher> findTopNByFinancialYearIdAndTransactionAmount(Integer numberOfResults, Long financialYearId, Double amount) {
        return serviceProvider.getVoucherService().findTopNByFinancialYearIdAndTransactionAmount(fingerprint, numberOfResults, financialYearId, amount);
    }

    public List<TransactionRecord> getTransactionRecordsForVatReport(Date startDate, Date endDate) {
        return serviceProvider.getVoucherService().getTransactionRecordsForVatReport(fingerprint, startDate, endDate);
    }

    public Date getLastRegistrationDate(Long voucherNumberSeriesId) {
        return serviceProvider.getVoucherService().getLastRegistrationDate(fingerprint, voucherNumberSeriesId);
    }

    public List<Voucher> getVouchers(Long financialYearId, String seriesLabel) {
        return serviceProvider.getVoucherService().getVouchers(fingerprint, financialYearId, seriesLabel);
    }

    public Long save(Voucher voucher) {
        Long result = serviceProvider.getVoucherService().save(fingerprint, voucher);
        // Observers receive the id returned by the service, not the voucher object.
        notifyFromDispatchThread(result);
        return result;
    }

    /**
     * Unlike save, no notification is sent, so observers are not told of vouchers stored through
     * this bulk path.
     */
    public Long saveVoucherList(List<Voucher> vouchers) {
        return serviceProvider.getVoucherService().saveVoucherList(fingerprint, vouchers);
    }

    public int getNumberOfVouchers(String accountNumber, Long financialYearId) {
        return serviceProvider.getVoucherService().getNumberOfVouchers(fingerprint, accountNumber, financialYearId);
    }

    public int getNumberOfTransactions(String accountNumber, Long financialYearId) {
        return serviceProvider.getVoucherService().getNumberOfTransactions(fingerprint, accountNumber, financialYearId);
    }

    public Double getSumUpTo(TransactionRecord record) {
        return serviceProvider.getVoucherService().getSumUpTo(fingerprint, record);
    }

    public Boolean hasVatVoucherBetweenDates(Date startDate, Date endDate) {
        return serviceProvider.getVoucherService().hasVatVoucherBetweenDates(fingerprint, startDate, endDate);
    }

    /**
     * No notification is sent here; only passing the returned voucher to save would notify
     * observers.
     */
    public Voucher createTransientRevertingVoucher(Voucher original) {
        return serviceProvider.getVoucherService().createTransientRevertingVoucher(fingerprint, original);
    }

    public Long createAndSaveVoucherByInvoice(Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount, String signature) {
        Long result = serviceProvider.getVoucherService().createAndSaveVoucherByInvoice(fingerprint, invoice, cashAccountingMethod, simplifiedAnnualAccount, signature);
        // The two flags and the signature go to the service unchanged; observers then receive the
        // returned id.
        notifyFromDispatchThread(result);
        return result;
    }

    /**
     * Takes the same inputs as createAndSaveVoucherByInvoice minus the signature, but the result
     * is handed back without notifying anyone.
     */
    public Voucher suggestLedgerVoucherByInvoice(Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount) {
        Voucher result = serviceProvider.getVoucherService().suggestLedgerVoucherByInvoice(fingerprint, invoice, cashAccountingMethod, simplifiedAnnualAccount);
        return result;
    }

    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    /**
     * All three notifying methods pass through here, reaching this instance's observers first and
     * then the shared class-wide observable.
     */
    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }
    
}
