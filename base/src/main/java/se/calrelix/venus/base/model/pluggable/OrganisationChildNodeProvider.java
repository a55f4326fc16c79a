/*
 * Supplies a list of extra child nodes for an organisation node.
 */
package se.calrelix.venus.base.model.pluggable;

import java.util.List;

import org.openide.nodes.Node;

public interface OrganisationChildNodeProvider {

    public List<Node> getNodes();
}
