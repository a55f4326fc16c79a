/*
 * Supplies a single child node for a financial-year node in the tree.
 */
package se.calrelix.venus.base.model.pluggable;

import org.openide.nodes.Node;

public interface FinancialYearChildNodeProvider {

    public Node getNode();
}
