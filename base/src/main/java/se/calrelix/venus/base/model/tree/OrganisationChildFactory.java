/*
 * Builds an organisation node's children: one FinancialYearNode for each year of the
 * organisation's session, followed by the nodes from every OrganisationChildPublisher in the
 * default lookup. The keys are the nodes themselves, so createNodeForKey returns each key
 * unchanged. One observer is registered with both the organisation service and the session
 * handler. It copies a renamed organisation's name into the held instance, and it refreshes the
 * children when a year of this organisation is added or deleted.
 */
package se.calrelix.venus.base.model.tree;

import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

import se.calrelix.venus.base.model.pluggable.OrganisationChildNodeProvider;
import se.calrelix.venus.base.model.pluggable.OrganisationChildPublisher;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

class OrganisationChildFactory extends ChildFactory<Node> {

    private final Organisation organisation;
    private final Collection<? extends OrganisationChildPublisher> publishers;

    public OrganisationChildFactory(Organisation organisation) {
        this.organisation = organisation;
        Observer observer = new ContentChangesObserver();
        HandlerFactory.getLicenceHandler().getOrganisationService().addObserver(observer);

        HandlerFactory.getSessionHandler().addFinancialYearObserver(observer);
        // Called with the held organisation itself, so this first call changes nothing.
        synchronizeData(organisation);

        publishers = Lookup.getDefault().lookupAll(OrganisationChildPublisher.class);
    }

    private void synchronizeData(Organisation o) {
        if (!o.getName().equals(organisation.getName())) {
            organisation.setName(o.getName());
        }
    }

    @Override
    protected boolean createKeys(List<Node> key) {
        // The session is looked up by the organisation's database name, the same value that year
        // events are matched against through their fingerprint.
        for (FinancialYear year : HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getFinancialYears()) {
            key.add(new FinancialYearNode(year));
        }
        for (OrganisationChildPublisher creator : publishers) {
            for (OrganisationChildNodeProvider provider : creator.getNodeProviders(organisation)) {
                key.addAll(provider.getNodes());
            }
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(Node key) {
        return key;
    }

    private class ContentChangesObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // arg is the changed object (can be other objects than ours)!
            if (arg instanceof Organisation) {
                Organisation org = (Organisation) arg;
                // Events for other organisations also arrive here; only a matching id triggers the
                // name copy.
                if (org.getId().equals(organisation.getId())) {
                    synchronizeData(org);
                }
            } else if (arg instanceof FinancialYearEvent) {
                // Only if current organisation's financialYear...
                FinancialYear financialYear = ((FinancialYearEvent) arg).getFinancialYear();
                FinancialYearOperation operation = ((FinancialYearEvent) arg).getOperation();
                if (financialYear != null && financialYear.getFingerprint().equals(organisation.getDatabaseName())
                        && (operation == FinancialYearOperation.ADD || operation == FinancialYearOperation.DELETE)) {
                    // Status-only changes are left to FinancialYearNode; refresh(false) schedules
                    // a new key computation without waiting for it.
                    refresh(false);
                }
            }
        }
    }
}
