package se.calrelix.venus.base.gui.support;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import se.calrelix.venus.base.model.ListItem;
import se.calrelix.venus.core.domain.FinancialYear;

/**
 * Shows a financial year list item with the icon of its status, which the item carries as hint.
 */
public class FinancialYearCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ListItem) {
            ListItem item = (ListItem) value;
            label.setText(item.getDescription());
            label.setIcon(FinancialYearIconMapper.getIcon(FinancialYear.Status.valueOf(item.getHint())));
        }
        return label;
    }
}
