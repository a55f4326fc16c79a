package se.calrelix.venus.customer.model;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * Hidden root of the customer list; its children are the customers.
 */
public class CustomerRootNode extends AbstractNode {

    private final CustomerNodeFactory factory;

    public CustomerRootNode(CustomerNodeFactory factory) {
        super(Children.create(factory, false));
        this.factory = factory;
        setName("Kunder");
    }

    /**
     * Shows all customers, or only the active ones.
     */
    public void setShowPassive(boolean showPassive) {
        factory.setShowPassive(showPassive);
    }
}
