/*
 * Shows one LicencePropertyName as a leaf node named by its id, with the object in the node's
 * lookup and no sheet override.
 */
package se.calrelix.venus.licenceadmin.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class LicencePropertyNameNode extends AbstractNode {

    private LicencePropertyName propertyName;

    LicencePropertyNameNode(LicencePropertyName propertyName) {
        super(Children.LEAF, Lookups.singleton(propertyName));
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        return propertyName.getId();
    }
}
