/*
 * Passes font, colors and opacity set on this explorer tree view on to its inner JTree, and keeps
 * the tree's cell renderer wrapped in an OldPatchedNodeRenderer with green selected and light gray
 * unselected backgrounds. The wrap is checked at construction, before each paint and on each
 * getCellRenderer call, so a renderer installed later is wrapped again at the next of these.
 */
package se.calrelix.venus.support.gui.tree;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.openide.explorer.view.BeanTreeView;

public class EnhancedBeanTreeView extends BeanTreeView {

    /**
     * Set by the first paint so the view's opacity and colors are copied to the tree just once;
     * after that, changes reach the tree through the overridden setters.
     */
    private boolean treeInitialized = false;

    public EnhancedBeanTreeView() {
        super();
        this.patchRenderer();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (this.tree != null) {
            this.tree.setFont(font);
        }
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (this.tree != null) {
            this.tree.setBackground(color);
            this.tree.putClientProperty("JTree.lineStyle", "None");
        }
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        if (this.tree != null) {
            this.tree.setForeground(color);
        }
    }

    @Override
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        if (this.tree != null) {
            this.tree.setOpaque(opaque);
        }
    }

    /**
     * Installs the renderer unwrapped; the next paint or getCellRenderer call wraps it again.
     */
    public void setCellRenderer(TreeCellRenderer treeCellRenderer) {
        if (this.tree != null) {
            this.tree.setCellRenderer(treeCellRenderer);
        }
    }

    public TreeCellRenderer getCellRenderer() {
        this.patchRenderer();
        return tree.getCellRenderer();
    }

    @Override
    public void paint(Graphics g) {
        initializeTree2();
        super.paint(g);
    }

    private void initializeTree2() {
        if (!treeInitialized) {
            this.tree.setOpaque(this.isOpaque());
            this.tree.setBackground(this.getBackground());
            this.tree.setForeground(this.getForeground());
            treeInitialized = true;
        }
        this.patchRenderer();
    }

    private void patchRenderer() {
        // The instanceof test keeps a wrapped renderer from being wrapped twice. The unselected
        // text color is the tree's foreground at wrap time, so a later setForeground does not
        // change it.
        if (!(this.tree.getCellRenderer() instanceof OldPatchedNodeRenderer)) {
            OldPatchedNodeRenderer nodeRenderer = new OldPatchedNodeRenderer(this.tree.getCellRenderer());
            nodeRenderer.setBackgroundSelectionColor(Color.green);
            nodeRenderer.setBackgroundNonSelectionColor(Color.lightGray);
            nodeRenderer.setTextSelectionColor(getColorProperty("Tree.selectionForeground"));
            nodeRenderer.setTextNonSelectionColor(this.tree.getForeground());
            this.tree.setCellRenderer(nodeRenderer);
        }
    }

    /**
     * A Color stored as a client property on this view takes precedence over the UIManager default
     * under the same key; a non-Color value there fails the cast.
     */
    private Color getColorProperty(String propertyName) {
        Object property = getClientProperty(propertyName);
        if (property != null) {
            return (Color) property;
        }
        return UIManager.getColor(propertyName);
    }
}
