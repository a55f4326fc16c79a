/*
 * For a financial year, returns a fresh list holding one node provider for the year's accounting
 * plan when it has one, or an empty list otherwise.
 */
package se.calrelix.venus.accounting.model.tree;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.model.pluggable.FinancialYearChildNodeProvider;
import se.calrelix.venus.base.model.pluggable.FinancialYearChildPublisher;
import se.calrelix.venus.core.domain.FinancialYear;

public class AccountingPlanPublisher implements FinancialYearChildPublisher {

    @Override
    public List<FinancialYearChildNodeProvider> getNodeProviders(FinancialYear financialYear) {
        
        List<FinancialYearChildNodeProvider> providers = new ArrayList();
        
        // The financial year must be non-null. A null plan leaves the list empty rather than
        // adding a provider for null.
        if (financialYear.getAccountingPlan() != null) {
            providers.add(new AccountingPlanNodeProvider(financialYear.getAccountingPlan()));
        }
        
        return providers;        
    }
}
