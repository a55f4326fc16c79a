/*
 * Wraps another tree cell renderer in a panel so that selected and unselected rows get fixed
 * background and text colors. Each render asks the wrapped renderer for its component, puts it at
 * the panel's center, recolors it by selection state and returns the panel. The panel's size then
 * follows that component.
 */
package se.calrelix.venus.support.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class OldPatchedNodeRenderer extends JPanel implements TreeCellRenderer {
    /**
     * peer supplies the real cell component; component is the one it returned last and is the
     * panel's only child.
     */
    private TreeCellRenderer peer;
    private Component component;
    /**
     * These defaults hold until the setters are called; EnhancedBeanTreeView replaces all four.
     */
    private Color backgroundNonSelectionColor = Color.BLACK;
    private Color backgroundSelectionColor = Color.WHITE;
    private Color textNonSelectionColor = Color.WHITE;
    private Color textSelectionColor = Color.BLACK;

    public OldPatchedNodeRenderer(TreeCellRenderer peer) {
        super();
        this.peer = peer;
        setLayout(new BorderLayout());
        setOpaque(true);
    }

    public void setBackgroundSelectionColor(Color backgroundSelectionColor) {
        this.backgroundSelectionColor = backgroundSelectionColor;
    }
    
    public Color getBackgroundSelectionColor() {
        return this.backgroundSelectionColor;
    }

    public void setBackgroundNonSelectionColor(Color backgroundNonSelectionColor) {
        this.backgroundNonSelectionColor = backgroundNonSelectionColor;
    }

    public void setTextNonSelectionColor(Color textNonSelectionColor) {
        this.textNonSelectionColor = textNonSelectionColor;
    }
    
    public void setTextSelectionColor(Color textSelectionColor) {
        this.textSelectionColor = textSelectionColor;
    }
    
    public Color getTextSelectionColor() {
        return this.textSelectionColor;
    }
    
    
    public Component getTreeCellRendererComponent(JTree tree, Object object, boolean selected, boolean expanded, boolean leaf,
      int row, boolean hasFocus) {
        Component newComponent = peer.getTreeCellRendererComponent(tree, object, selected, expanded, leaf, row, hasFocus);
        // The child is swapped only when the peer returns a different component, so a peer that
        // reuses one component is added once and the panel never holds two children.
        if(newComponent != component) {
            if(component != null) {
                remove(component);
            }
            component = newComponent;
            add(newComponent, BorderLayout.CENTER);
        }
        // Colors go on the child, not the panel, overriding what the peer set; e.g. selected=true
        // gives backgroundSelectionColor with textSelectionColor.
        component.setBackground(selected ? backgroundSelectionColor : backgroundNonSelectionColor);
        component.setForeground(selected ? textSelectionColor : textNonSelectionColor);
        return this;
    }
    
    /**
     * Before the first render there is no child, so the panel's own size is used; after that, the
     * row is sized by the child.
     */
    public Dimension getSize() {
        if (component == null) {
            return super.getSize();
        } else {
            return component.getSize();
        }
    }

    
    public Dimension getPreferredSize() {
        if (component == null) {
            return super.getPreferredSize();
        } else {
            return component.getPreferredSize();
        }
    }
}
