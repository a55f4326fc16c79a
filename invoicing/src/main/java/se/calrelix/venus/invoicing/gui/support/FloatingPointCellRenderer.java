/*
 * Renders numbers right-aligned with grouping separators and a fixed count of decimals in the
 * default locale, with striped row backgrounds. Voucher rows that are dirty are shown in grey
 * italics. A single label instance is reconfigured and returned for every cell.
 */
package se.calrelix.venus.invoicing.gui.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * The <code>FloatingPointCellRenderer</code> renders floating point values with a given number of decimals in a
 * table.
 *
 */
public class FloatingPointCellRenderer extends JLabel implements TableCellRenderer {
    private final int nbrOfDecimals;
    private final Font normalFont;

    public FloatingPointCellRenderer(int nbrOfDecimals) {
        normalFont = getFont();
        this.nbrOfDecimals = nbrOfDecimals;
        setHorizontalAlignment(SwingConstants.RIGHT);
        // A label paints its background only when opaque.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

        try {
            // A selected cell uses the light label color; otherwise even rows are white and odd
            // rows use the alternating row color.
            setBackground(isSelected ? LAFProperties.getInstance().getLightLabelColor() :
                row % 2 == 0 ? Color.WHITE : LAFProperties.getInstance().getAlternatingRowColor());
            DomainNode.Reflection refValue = (DomainNode.Reflection) value;

            if (refValue.getBean() instanceof Voucher) {
                Voucher voucher = (Voucher) refValue.getBean();
                setForeground(Color.BLACK);
                // Dirty vouchers are shown italic and grey, others in the normal font and black.
                setFont(voucher.isDirty() ? normalFont.deriveFont(Font.ITALIC) : normalFont);
                setForeground(voucher.isDirty() ? Color.GRAY : Color.BLACK);
            }

            renderView(refValue.getValue());
        } catch (Exception ex) {
            try {
                renderView(value);
            } catch (ClassCastException ccEx) {
                renderView(null);
            }
        }

        return this;
    }

    private void renderView(Object value) {
        // With nbrOfDecimals 2 the pattern is "%,.2f", so 1234.5 shows as "1,234.50" in an English
        // locale; a null value shows as an empty cell.
        setText(value != null ? String.format(Locale.getDefault(), "%,." + nbrOfDecimals + "f", value) : "");
    }
}
