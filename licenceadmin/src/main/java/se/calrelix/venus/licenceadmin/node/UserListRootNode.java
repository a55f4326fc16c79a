/*
 * Root node listing the users of the selected licence, created asynchronously.
 */
package se.calrelix.venus.licenceadmin.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class UserListRootNode extends AbstractNode {

    public UserListRootNode() {
        super(Children.create(new UserNodeFactory(), true));
    }
}
