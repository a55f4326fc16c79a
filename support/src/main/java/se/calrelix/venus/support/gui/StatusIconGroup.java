/*
 * Enum of status-bar icon groups; each maps state keys to icon names and owns one panel that
 * paints the current icon. setIcon looks up the state, builds a FatCow24 icon with the message as
 * its description, and repaints the panel. Clicking the panel shows that description in a message
 * dialog.
 */
package se.calrelix.venus.support.gui;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;

import se.calrelix.venus.support.gui.dialog.VenusDialog;

public enum StatusIconGroup {

    USER (new String[][]{
        {"user", "user"},
        {"no_user", "user_delete"},
    }),


    DATA_SOURCE(new String[][]{
        {"local", "computer"},
        {"license", "computer_key"},
        {"error", "computer_error"}
    });

    /**
     * Filled once by the constructor, from pairs whose first element is the state key and whose
     * second is the icon name.
     */
    private final Map<String, String> iconMap = new HashMap<>();

    /**
     * Each constant creates its panel once, so a single panel per group is shared across the
     * application.
     */
    final IconGroupPanel panel = new IconGroupPanel();

    private StatusIconGroup(String[][] icons) {
        for (String[] icon : icons) {
            iconMap.put(icon[0], icon[1]);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getIconMap() {
        return iconMap;
    }

    public void setIcon(String state, String message) {
        // A state missing from the map passes a null icon name to VenusIcon.
        VenusIcon icon = new VenusIcon(iconMap.get(state), message, IconType.FatCow24);
        panel.setIcon(icon);
    }

    public JPanel getPanel() {
        return panel;
    }

    private class IconGroupPanel extends JXPanel {

        private VenusIcon icon = null;

        public IconGroupPanel() {
            setOpaque(false);
            // One listener for the panel's whole life, however often it is attached to a parent.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A dialog is shown only when an icon with a description is set.
                    if (isVisible() && icon != null && icon.getDescription() != null) {
                        VenusDialog.showMessageDialog(icon.getDescription());
                    }
                }
            });
        }

        public void setIcon(VenusIcon icon) {
            this.icon = icon;
            setToolTipText(icon.getDescription());
            repaint();
        }

        @Override
        public void paint(Graphics graphics) {
            super.paint(graphics);
            // The icon is drawn at the top-left corner, after normal panel painting.
            if (isVisible() && icon != null ) {
                icon.paintIcon(this, graphics, 0, 0);
            }
        }
    }
}
