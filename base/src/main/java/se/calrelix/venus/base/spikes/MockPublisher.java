/*
 * Supplies one fixed placeholder child node for a financial year. getNodeProviders ignores the
 * year it is given and returns a new list holding one MockNodeProvider, whose getNode builds a
 * fresh MockNode on every call. That node is a childless leaf named "MOCK" that shows the "table"
 * icon.
 */
package se.calrelix.venus.base.spikes;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

import se.calrelix.venus.base.model.pluggable.FinancialYearChildNodeProvider;
import se.calrelix.venus.base.model.pluggable.FinancialYearChildPublisher;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.gui.VenusIcon;

public class MockPublisher implements FinancialYearChildPublisher {

    public List<FinancialYearChildNodeProvider> getNodeProviders(FinancialYear financialYear) {
        List<FinancialYearChildNodeProvider> providers = new ArrayList<>();
        providers.add(new MockNodeProvider());
        return providers;
    }

    public class MockNodeProvider implements FinancialYearChildNodeProvider {

        public Node getNode() {
            return new MockNode();
        }
    }

    public class MockNode extends AbstractNode {

        public MockNode() {
            // Children.LEAF gives the node no children, so it shows as a leaf that cannot be
            // expanded.
            super(Children.LEAF);
        }

        @Override
        public String getName() {
            return "MOCK";
        }

        @Override
        public Image getIcon(int type) {
            return VenusIcon.getImage("table");
        }
    }
}
