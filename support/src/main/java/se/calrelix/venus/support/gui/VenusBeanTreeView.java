/*
 * Bean tree view whose inner tree draws its nodes with TreeNodeRenderer.
 */
package se.calrelix.venus.support.gui;

import org.openide.explorer.view.BeanTreeView;

public class VenusBeanTreeView extends BeanTreeView {

    public VenusBeanTreeView() {
        initializeRenderer();
    }

    private void initializeRenderer() {
        // Replaces the renderer of the inherited tree component.
        tree.setCellRenderer(new TreeNodeRenderer());
    }
}
