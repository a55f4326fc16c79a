/*
 * Renders every ModuleCheckListItem of a JList with this single check box, reconfigured on each
 * call from the item and the list.
 */
package se.calrelix.venus.base.wizard.support;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a ModuleCheckListItem as a check box, disabled when it is not selectable.
 */
public class CheckListRenderer extends JCheckBox implements ListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        ModuleCheckListItem item = (ModuleCheckListItem) value;
        // Disabled when either the list or the item is disabled. The list's selection and focus
        // flags are ignored and the list background is always used, so rows never show a selection
        // highlight.
        setEnabled(list.isEnabled() && item.isSelectable());
        setSelected(item.isSelected());
        setFont(list.getFont());
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        setText(item.toString());
        return this;
    }
}
