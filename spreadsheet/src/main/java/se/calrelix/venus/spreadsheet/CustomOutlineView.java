/*
 * Outline view whose node popup menu offers the quick filter only when it is enabled, and never
 * for model column 0. Call init to install the popup factory. The enable flag is read each time a
 * popup is built, so changing it takes effect on the next popup.
 */
package se.calrelix.venus.spreadsheet;

import java.awt.Component;

import javax.swing.JPopupMenu;

import org.netbeans.swing.etable.ETable;
import org.openide.explorer.view.NodePopupFactory;
import org.openide.explorer.view.OutlineView;
import org.openide.nodes.Node;

public class CustomOutlineView extends OutlineView {

    private boolean quickFilterPopupEnabled = false;

    /**
     * Until this runs, the view keeps its default popup factory and the quick filter flag has no
     * effect.
     */
    public void init() {
        setNodePopupFactory(new OutlinePopupFactory());
    }

    public void setQuickFilterPopupEnabled(boolean enabled) {
        this.quickFilterPopupEnabled = enabled;
    }

    private class OutlinePopupFactory extends NodePopupFactory {

        public OutlinePopupFactory() {
        }

        @Override
        public JPopupMenu createPopupMenu(int row, int column, Node[] selectedNodes, Component component) {

            if (component instanceof ETable) {
                ETable et = (ETable) component;
                // This is a model column index; column 0 of the outline model is the node tree
                // column.
                int modelRowIndex = et.convertColumnIndexToModel(column);

                /*
                 * Disable quickfilter for rootColumn
                 */
                if (quickFilterPopupEnabled) {
                    // With the filter enabled, any column other than model column 0 shows the
                    // quick filter entry.
                    setShowQuickFilter(modelRowIndex == 0 ? false : true);
                } else {
                    setShowQuickFilter(false);
                }
            }
            // Popups on components that are not an ETable keep the quick filter setting applied
            // last.
            return super.createPopupMenu(row, column, selectedNodes, component);
        }
    }
}
