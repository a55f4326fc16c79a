package se.calrelix.venus.accounting.gui.voucher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Keeping basic functionality in an common abstract super class.
 * @param <T> the type of the rendered property, e.g. a Date or a Double.
 */
public abstract class AbstractVoucherTableCellRenderer<T> extends DefaultOutlineCellRenderer {
    /**
     * Captured once at construction and restored on every render, because this one component
     * instance paints every cell.
     */
    private Font normalFont = getFont();

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        try {
            setBackground(isSelected ?
                LAFProperties.getInstance().getLightLabelColor() :
                row % 2 == 0
                ? Color.WHITE :
                LAFProperties.getInstance().getAlternatingRowColor());
            // The outline hands over the node property; its value is rendered.
            DomainNode.Reflection<T> refValue = (DomainNode.Reflection<T>)value;
            setFont(normalFont);
            setForeground(Color.BLACK);
            renderView(refValue.getValue());
        } catch (Exception ex) {
            try {
                renderView((T)value);
            } catch (ClassCastException ccEx) {
                renderView(null);
            }
        }
        return this;
    }

    protected abstract void renderView(T value);

}
