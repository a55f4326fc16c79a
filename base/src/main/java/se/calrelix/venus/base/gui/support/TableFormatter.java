/*
 * Splits a table's width among its columns in proportion to the relative widths its
 * VenusTableModel reports; tables with any other model are left untouched.
 */
package se.calrelix.venus.base.gui.support;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import se.calrelix.venus.base.model.VenusTableModel;

/**
 * Sizes a table's columns after the relative widths of its VenusTableModel.
 */
public class TableFormatter {

    private final JTable table;

    public TableFormatter(JTable table) {
        this.table = table;
    }

    public void setPreferredColumnWidths() {
        TableModel model = table.getModel();
        if (!(model instanceof VenusTableModel)) {
            return;
        }
        VenusTableModel<?> venusModel = (VenusTableModel<?>) model;
        int columnCount = table.getColumnModel().getColumnCount();
        double sum = 0;
        for (int i = 0; i < columnCount; i++) {
            sum += venusModel.getRelativeColumnWidth(i);
        }
        // The larger of the current and the preferred width is shared out: with relative widths 1,
        // 2 and 1 (sum 4) and 400 pixels, the columns get 100, 200 and 100, truncated to whole
        // pixels.
        int totalWidth = Math.max(table.getWidth(), table.getPreferredSize().width);
        for (int i = 0; i < columnCount; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth((int) (totalWidth * venusModel.getRelativeColumnWidth(i) / sum));
        }
    }
}
