/*
 * Table cell renderer that right-aligns its cells and passes Number values through Currency.format
 * before the default label rendering; other values, null included, are shown as the default
 * renderer shows them.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import se.calrelix.venus.support.util.Currency;

/**
 * Shows amounts right-aligned; numbers are formatted as currency.
 */
public class AmountTableCellRenderer extends DefaultTableCellRenderer {

    public AmountTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, value instanceof Number ? Currency.format((Number) value) : value,
                isSelected, hasFocus, row, column);
    }
}
