/*
 * Tree cell renderer with black text, a white background for unselected nodes and the current dark
 * label colour behind selected ones.
 */
package se.calrelix.venus.support.gui;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {

    public TreeNodeRenderer() {
        setTextNonSelectionColor(Color.BLACK);
        setTextSelectionColor(Color.BLACK);

        setBackgroundNonSelectionColor(Color.WHITE);
        // The colour is read once at construction, so changing the look and feel later does not
        // update existing renderers.
        setBackgroundSelectionColor(LAFProperties.getInstance().getDarkLabelColor());
    }
}
