/*
 * Wraps the financial year service so that every change to a financial year or voucher number
 * series notifies the inherited observers with the affected financial year or series. Deletes look
 * the object up first and send that looked-up copy as the payload. Saves and status updates read
 * the year back by id after the change. Listeners therefore receive the stored state, at the cost
 * of one extra service call per change.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.FinancialYearService;
import se.calrelix.venus.core.service.ServiceProvider;

public class FinancialYearServiceProxy extends ObservableServiceProxy {

    private final String fingerprint;
    
    /**
     * Obtained once in the constructor, so later changes to what the provider returns are not
     * seen; the provider must already supply the service at construction time.
     */
    private final FinancialYearService delegate;
    
    public FinancialYearServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.fingerprint = fingerprint;
        this.delegate = serviceProvider.getFinancialYearService();
    }
    
    /**
     * The year is fetched before deletion because it can no longer be found afterwards, and the
     * fetched object becomes the payload; for an unknown id, find returns null and nothing is
     * deleted or notified.
     */
    public void delete(Long financialYearId) {
        FinancialYear objectToDelete = find(financialYearId);
        if (objectToDelete != null) {
            delegate.delete(fingerprint, financialYearId);
            notifyFromDispatchThread(objectToDelete);
        }   
    }
    
    /**
     * Same order as delete: look up first, then delete only if found, then notify with the copy
     * fetched before deletion.
     */
    public void deleteVoucherNumberSeries(Long voucherNumberSeriesId) {
        VoucherNumberSeries objectToDelete = findVoucherNumberSeriesById(voucherNumberSeriesId);
        if (objectToDelete != null) {
            delegate.deleteVoucherNumberSeries(fingerprint, voucherNumberSeriesId);
            notifyFromDispatchThread(objectToDelete);
        }
    }
    
    public FinancialYear find(Long financialYearId) {
        return delegate.find(fingerprint, financialYearId);
    }
    
    public List<FinancialYear> findAll() {
        return delegate.findAll(fingerprint);
    }
    
    public VoucherNumberSeries findVoucherNumberSeriesById(Long serieId) {
        return delegate.findVoucherNumberSeriesById(fingerprint, serieId);
    }
    
    public List<VoucherNumberSeries> getVoucherNumberSeries(Long financialYearId) {
        return delegate.getVoucherNumberSeries(fingerprint, financialYearId);
    }
            
    /**
     * Listeners get the year read back by the returned id, so they see the stored state, not the
     * argument passed in.
     */
    public Long save(FinancialYear financialYear) {
        Long result = delegate.save(fingerprint, financialYear);
        notifyFromDispatchThread(find(result));
        return result;
    }

    public Long saveImported(FinancialYear financialYear) {
        Long result = delegate.saveImported(fingerprint, financialYear);
        notifyFromDispatchThread(find(result));
        return result;
    }
    
    /**
     * The payload is the owning financial year read back by id, not the series; getFinancialYear()
     * must be non-null, otherwise the save has already happened when the NullPointerException is
     * thrown.
     */
    public Long save(VoucherNumberSeries voucherNumberSeries) {
        Long result = delegate.save(fingerprint, voucherNumberSeries);
        notifyFromDispatchThread(find(voucherNumberSeries.getFinancialYear().getId()));
        return result;
    }

    public Long replace(FinancialYear financialYear) {
        Long result = delegate.replace(fingerprint, financialYear);
        notifyFromDispatchThread(find(result));
        return result;
    }
        
    /**
     * The service returns nothing, so the year is read back by the given id to give listeners its
     * new status.
     */
    public void updateStatus(Long financialYearId, FinancialYear.Status newStatus) {
        delegate.updateStatus(fingerprint, financialYearId, newStatus);
        notifyFromDispatchThread(find(financialYearId));
    }
    
    public boolean isFirstFinancialYear(Long financialYearId) {
        return delegate.isFirstFinancialYear(fingerprint, financialYearId);
    }
    
    public FinancialYear getPreviousFinancialYear(FinancialYear financialYear) {
        return delegate.getPreviousFinancialYear(fingerprint, financialYear);
    }
    
    public List<String> getUnusedVoucherNumberSeriesLabels(Long financialYearId) {
        return delegate.getUnusedVoucherNumberSeriesLabels(fingerprint, financialYearId);
    }
    
    public List<VoucherNumberSeries> getEmptyVoucherNumberSeries(Long FinancialYearId) {
        return delegate.getEmptyVoucherNumberSeries(fingerprint, FinancialYearId);
    }
    
    public Boolean mayGetOpeningBalance(Long financialYearId) {
        return delegate.mayGetOpeningBalance(fingerprint, financialYearId);
    }
    
    public Boolean maySetOpeningBalance(Long financialYearId) {
        return delegate.maySetOpeningBalance(fingerprint, financialYearId);
    }
}
