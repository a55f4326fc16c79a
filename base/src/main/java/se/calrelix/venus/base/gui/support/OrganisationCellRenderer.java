/*
 * List renderer that keeps the default colours and selection look; for ListItem values it then
 * replaces the text with the item's description and sets the organisation icon, while other values
 * keep the default rendering.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import se.calrelix.venus.base.model.ListItem;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Shows an organisation list item with the organisation icon.
 */
public class OrganisationCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ListItem) {
            label.setText(((ListItem) value).getDescription());
            // A new icon object is created on every call of the renderer.
            label.setIcon(new VenusIcon("logo_main"));
        }
        return label;
    }
}
