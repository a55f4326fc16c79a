/*
 * Base renderer for the customer table: it paints selected or striped backgrounds, unwraps each
 * cell value into its row object and typed value, and passes that value to the subclass's
 * renderView. The same component is returned for every cell, so each property a call sets stays
 * until a later call changes it.
 */
package se.calrelix.venus.customer.gui.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Keeping basic functionality in an common abstract super class.
 * @param <T> Typically a String, Integer or Long.
 */
public abstract class AbstractCustomerTableCellRenderer<T> extends DefaultOutlineCellRenderer {
    /**
     * Read once at construction and reapplied for each cell, so a font set while painting one cell
     * does not carry over to the next.
     */
    private Font normalFont = getFont();
    /**
     * The row object of the cell being rendered.
     */
    protected Object bean;

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        try {
            // Selected rows get the light label colour; otherwise even rows are white and odd rows
            // take the alternating colour, e.g. row 3, since 3 % 2 = 1.
            setBackground(isSelected ?
                LAFProperties.getInstance().getLightLabelColor() :
                row % 2 == 0
                ? Color.WHITE :
                LAFProperties.getInstance().getAlternatingRowColor());
            DomainNode.Reflection<T> refValue = (DomainNode.Reflection<T>)value;
            bean = refValue.getBean();
            setFont(normalFont);
            setForeground(Color.BLACK);
            renderView(refValue.getValue());
        } catch (Exception ex) {
            // Reached when value is not a Reflection, is null, or renderView threw; bean keeps its
            // earlier value here. The cast to T is unchecked, so a wrong type fails inside the
            // subclass's renderView and the cell is drawn with null instead.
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
