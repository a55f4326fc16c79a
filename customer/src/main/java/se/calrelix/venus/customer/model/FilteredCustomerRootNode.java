/*
 * Holds the filtered customer table's rows as child nodes, which the given factory builds
 * synchronously when they are first asked for, under a fixed node name.
 */
package se.calrelix.venus.customer.model;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * Hidden root of the customer table.
 */
public class FilteredCustomerRootNode extends AbstractNode {

    public FilteredCustomerRootNode(FilteredCustomerNodeFactory factory) {
        super(Children.create(factory, false));
        setName("Kunder");
    }
}
