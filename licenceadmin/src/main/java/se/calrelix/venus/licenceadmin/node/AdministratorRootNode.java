/*
 * Root node whose children come from AdministratorNodeFactory, built asynchronously.
 */
package se.calrelix.venus.licenceadmin.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class AdministratorRootNode extends AbstractNode {

    public AdministratorRootNode() {
        super(Children.create(new AdministratorNodeFactory(), true));
    }
}
