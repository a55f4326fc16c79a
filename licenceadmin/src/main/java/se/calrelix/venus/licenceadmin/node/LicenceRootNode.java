/*
 * Root node whose children are the licence keys from LicenceKeyNodeFactory, created
 * asynchronously.
 */
package se.calrelix.venus.licenceadmin.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class LicenceRootNode extends AbstractNode {

    public LicenceRootNode() {
        super(Children.create(new LicenceKeyNodeFactory(), true));
    }
}
