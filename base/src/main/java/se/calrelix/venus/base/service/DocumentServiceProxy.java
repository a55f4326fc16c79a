/*
 * Forwards report requests to the document service and returns the String each report comes back
 * as. Unlike the other proxies, it keeps no fingerprint and does not extend
 * ObservableServiceProxy, so the calls carry only report arguments and nothing is notified.
 */
package se.calrelix.venus.base.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.ServiceProvider;

public class DocumentServiceProxy {

    private final ServiceProvider serviceProvider;
    
    /**
     * The fingerprint argument is accepted but not stored, so none of the calls made here include
     * it.
     */
    public DocumentServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
    }
    
    public String getGeneralLedger(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, List<Account> accounts, boolean showHistory, String vnsStr) {
        return serviceProvider.getDocumentService().getGeneralLedger(organisation, financialYear, periodBegin, periodEnd, accounts, showHistory, vnsStr);
    }

    /**
     * flipSign is forwarded unchanged; the service decides how it affects the report.
     */
    public String getIncomeStatement(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, boolean flipSign) {
        return serviceProvider.getDocumentService().getIncomeStatement(organisation, financialYear, periodBegin, periodEnd, flipSign);    
    }
    
    public String getBalanceSheetReport(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd) {
        return serviceProvider.getDocumentService().getBalanceSheetReport(organisation, financialYear, periodBegin, periodEnd);
    }
    
}
