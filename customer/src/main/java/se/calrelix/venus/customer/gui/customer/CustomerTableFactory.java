/*
 * Builds, once per factory, the outline view that lists customers: a tree table whose hidden
 * root's children are the rows and whose columns come from FilteredCustomerNodeFactory.
 * getOutlineView creates and configures the view on its first call, then returns that same
 * instance.
 */
package se.calrelix.venus.customer.gui.customer;

import java.awt.Color;

import org.netbeans.swing.outline.Outline;
import org.openide.explorer.view.OutlineView;

import se.calrelix.venus.customer.model.FilteredCustomerNodeFactory;

public class CustomerTableFactory {
    private OutlineView result = null;

    public OutlineView getOutlineView() {
        if (result == null) {
            result = new OutlineView("Kunder");
            // Runs after result is assigned, because setTableColumnWidth reads the view from that
            // field.
            setupDefaultCharacteristics(result);
        }
        return result;
    }

    private void setupDefaultCharacteristics(final OutlineView table) {
        Outline outline = table.getOutline();
        table.setOpaque(false);
        outline.setBackground(Color.WHITE);
        outline.setRowHeight(18);
        outline.setFullyNonEditable(true);
        outline.setRootVisible(false);
        table.setPropertyColumns(FilteredCustomerNodeFactory.getPropertyColumns());
        // Drops the tree column from the visible model, so index 0 becomes the first property
        // column; the renderer and width indices below count from there and need at least eight
        // remaining columns.
        outline.getColumnModel().removeColumn(outline.getColumnModel().getColumn(0));
        outline.getColumn(outline.getColumnName(0)).setCellRenderer(new CustomerNumberCellRenderer());
        outline.getColumn(outline.getColumnName(1)).setCellRenderer(new TextCellRenderer());
        outline.getColumn(outline.getColumnName(2)).setCellRenderer(new TextCellRenderer());
        // Columns 3 and 7 keep the outline's default renderer.
        outline.getColumn(outline.getColumnName(4)).setCellRenderer(new InvoicesCellRenderer());
        outline.getColumn(outline.getColumnName(5)).setCellRenderer(new IntegerCellRenderer());
        outline.getColumn(outline.getColumnName(6)).setCellRenderer(new IntegerCellRenderer());
        setTableColumnWidth(0, 60);
        setTableColumnWidth(1, 210);
        setTableColumnWidth(2, 210);
        setTableColumnWidth(3, 120);
        setTableColumnWidth(4, 120);
        setTableColumnWidth(5, 90);
        setTableColumnWidth(6, 90);
        setTableColumnWidth(7, 300);
    }

    private void setTableColumnWidth(final int column, final int width) {
        Outline table = result.getOutline();
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

}
