package se.calrelix.venus.base.model.pluggable;

import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;

/**
 * Add <code>Node</code>(s) to FinancialYear List Element Nodes
 */
public interface FinancialYearChildPublisher {

    /**
     * Asked each time a year's child keys are built; the returned providers are appended in order.
     */
    List<FinancialYearChildNodeProvider> getNodeProviders(FinancialYear fy);
}
