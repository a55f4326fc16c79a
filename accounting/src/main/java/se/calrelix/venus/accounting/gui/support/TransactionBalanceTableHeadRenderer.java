package se.calrelix.venus.accounting.gui.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import se.calrelix.venus.support.util.Currency;

/**
 * Header renderer of the voucher editor's balance row: a column whose header value is a number
 * (the debit or credit sum) shows it right aligned with two decimals and without sign, other
 * columns stay blank.
 */
public class TransactionBalanceTableHeadRenderer extends DefaultTableCellRenderer {

    public TransactionBalanceTableHeadRenderer() {
        this(null);
    }

    public TransactionBalanceTableHeadRenderer(Color background) {
        setOpaque(background != null);
        if (background != null) {
            setBackground(background);
        }
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        setHorizontalAlignment(SwingConstants.TRAILING);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(table != null ? table.getFont().deriveFont(Font.BOLD) : getFont());
        // Credits are summed as negative amounts; both sums are shown without sign, as the columns show amounts
        setText(value instanceof Number ? Currency.format(Math.abs(((Number) value).doubleValue())) : "");
        return this;
    }
}
