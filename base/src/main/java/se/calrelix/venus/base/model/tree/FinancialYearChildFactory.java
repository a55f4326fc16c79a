/*
 * Builds a financial-year node's children from every FinancialYearChildPublisher found in the
 * default lookup: each publisher's providers become the keys, and each key yields its node through
 * getNode.
 */
package se.calrelix.venus.base.model.tree;

import java.util.Collection;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

import se.calrelix.venus.base.model.pluggable.FinancialYearChildNodeProvider;
import se.calrelix.venus.base.model.pluggable.FinancialYearChildPublisher;
import se.calrelix.venus.core.domain.FinancialYear;

class FinancialYearChildFactory extends ChildFactory<FinancialYearChildNodeProvider> {

    private final FinancialYear financialYear;
    private final Collection<? extends FinancialYearChildPublisher> publishers;

    public FinancialYearChildFactory(FinancialYear financialYear) {
        this.financialYear = financialYear;

        publishers = Lookup.getDefault().lookupAll(FinancialYearChildPublisher.class);
    }

    @Override
    protected boolean createKeys(List<FinancialYearChildNodeProvider> publisher) {
        for (FinancialYearChildPublisher creator : publishers) {
            // Providers are appended in the order their publishers were found.
            publisher.addAll(creator.getNodeProviders(financialYear));
        }
        // Returning true tells ChildFactory the key list is complete, so createKeys runs once per
        // refresh.
        return true;
    }

    @Override
    protected Node createNodeForKey(FinancialYearChildNodeProvider key) {
        return key.getNode();
    }
}
