/*
 * Renders label cells of the overview: the superclass sets colours and selection, then the row's
 * LabeledAmount is fetched from the model, and an empty-string amount marks a heading drawn bold
 * and unindented, while other rows get a plain font and three leading spaces.
 */
package se.calrelix.venus.accounting.gui.support;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import se.calrelix.venus.accounting.model.table.OverviewTableModel;
import se.calrelix.venus.base.model.LabeledAmount;

/**
 * Renders the label column of the overview: rows without an amount are headings and shown bold,
 * the others are indented.
 */
public class HeadingAwareTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean heading = false;
        if (table.getModel() instanceof OverviewTableModel) {
            // The view row is converted first, so sorting or filtering cannot pick the wrong
            // source row.
            LabeledAmount labeledAmount = ((OverviewTableModel) table.getModel()).getSourceObject(table.convertRowIndexToModel(row));
            heading = labeledAmount != null && "".equals(labeledAmount.getAmount());
        }
        // The font is set on every call because one component paints all cells.
        setFont(getFont().deriveFont(heading ? Font.BOLD : Font.PLAIN));
        setText(value == null ? "" : (heading ? "" : "   ") + value);
        return this;
    }
}
