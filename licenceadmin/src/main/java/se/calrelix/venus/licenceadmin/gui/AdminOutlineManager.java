package se.calrelix.venus.licenceadmin.gui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.netbeans.swing.outline.Outline;
import org.openide.explorer.view.OutlineView;

import se.calrelix.venus.licenceadmin.gui.support.LicenceKeyNodeCellRenderer;

/**
 * Used to manage which outline views to be displayed in the top components.
 */
public class AdminOutlineManager {

    /**
     * Views are kept for the whole session: nothing removes them, so one name always yields the
     * same shared instance.
     */
    private static Map<String, OutlineView> views = new HashMap<String, OutlineView>();
    
    /**
     * Defines/returns an outline view instance for the given name. If none is found, a new instance is instantiated for the given name
     * @param name The outline view name
     * @return the outline view registered under the given name
     */
    public static OutlineView getOutlineView(String name) {
        // Default characteristics are applied only when the view is first created, so changes made
        // later by a caller persist on the shared view.
        if (!views.containsKey(name)) {
            views.put(name, new OutlineView(name));
            setupDefaultCharacteristics(views.get(name));
        }
        return views.get(name);
    }
    
    private static void setupDefaultCharacteristics(OutlineView view) {
        //A fairly plain visual look
        Outline outline = view.getOutline();
        view.setOpaque(false);
        view.setBackground(Color.WHITE);
        outline.setBackground(Color.WHITE);
        outline.setRowHeight(18);
        outline.setRootVisible(false);
        outline.setFullyNonEditable(true);
        outline.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    /**
     * Equal minimum, maximum and preferred widths pin the column so the user cannot resize it, and
     * an out-of-range column index throws.
     */
    public static void setTableColumnWidth(OutlineView view, int tableColumn, int width) {
        Outline outline = view.getOutline();
        outline.getColumnModel().getColumn(tableColumn).setMaxWidth(width);
        outline.getColumnModel().getColumn(tableColumn).setMinWidth(width);
        outline.getColumnModel().getColumn(tableColumn).setPreferredWidth(width);
    }
    
    /**
     * Sets up the given outline view's column renderers for displaying licence key nodes as various column data
     * @param view 
     */
    public static void setupLicenceTableRenderers(OutlineView view) {
        Outline outline = view.getOutline();
        // Each column gets its own renderer instance, and only columns present now are covered:
        // columns added later keep their default renderer.
        for (int i=0; i<outline.getColumnCount(); i++) {
            outline.getColumnModel().getColumn(i).setCellRenderer(new LicenceKeyNodeCellRenderer());
        }
    }
}
