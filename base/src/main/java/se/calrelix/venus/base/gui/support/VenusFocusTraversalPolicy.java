/*
 * Focus order over a private copy of the given list, so later changes to the caller's list have no
 * effect. The list must hold at least one component, since every method indexes into it.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the focus through the given components in their list order, wrapping around at the ends.
 */
public class VenusFocusTraversalPolicy extends FocusTraversalPolicy {

    private final List<Component> order;

    public VenusFocusTraversalPolicy(List<Component> order) {
        this.order = new ArrayList<Component>(order);
    }

    @Override
    public Component getComponentAfter(Container container, Component component) {
        // A component not in the list gives index -1, so focus moves to the first one; after the
        // last component it wraps to index 0.
        return order.get((order.indexOf(component) + 1) % order.size());
    }

    @Override
    public Component getComponentBefore(Container container, Component component) {
        int index = order.indexOf(component);
        // In the same way, an unknown component or the first one leads to the last component.
        return order.get(index <= 0 ? order.size() - 1 : index - 1);
    }

    @Override
    public Component getFirstComponent(Container container) {
        return order.get(0);
    }

    @Override
    public Component getLastComponent(Container container) {
        return order.get(order.size() - 1);
    }

    @Override
    public Component getDefaultComponent(Container container) {
        return getFirstComponent(container);
    }
}
