package se.calrelix.venus.licenceadmin.gui.support;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.openide.nodes.Node;

import se.calrelix.venus.support.gui.LAFProperties;
import se.digitman.util.DateUtilities;

/**
 * Renders one cell of the licence table: the tree column as the outline draws it, a property
 * column as the text of the licence key node's property value. Dates are shown as dates and the
 * tryout flag as yes or no.
 */
public class LicenceKeyNodeCellRenderer extends DefaultOutlineCellRenderer {

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Node.Property) {
            setText(toText((Node.Property) value));
        }
        // Selected rows use the light label colour; otherwise even rows are white and odd rows
        // use the alternating colour.
        setBackground(isSelected
                ? LAFProperties.getInstance().getLightLabelColor()
                : row % 2 == 0 ? Color.WHITE : LAFProperties.getInstance().getAlternatingRowColor());
        setForeground(Color.BLACK);
        return this;
    }

    private String toText(Node.Property property) {
        Object value;
        try {
            value = property.getValue();
        } catch (Exception ex) {
            return "";
        }
        if (value == null) {
            return "";
        } else if (value instanceof Date) {
            return new DateUtilities((Date) value).toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? "Ja" : "Nej";
        }
        return value.toString();
    }
}
