/*
 * Status-line element that lays out the panel of every StatusIconGroup in one row.
 */
package se.calrelix.venus.support.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import org.jdesktop.swingx.JXPanel;
import org.openide.awt.StatusLineElementProvider;

public class StatusIconPanel extends JXPanel implements StatusLineElementProvider {

    public StatusIconPanel() {
        setOpaque(false);
        // Allows 28 pixels per group and 24 high, so two groups give a preferred size of 56 by 24.
        setPreferredSize(new Dimension((24 + 4) * StatusIconGroup.values().length, 24));
        setLayout(new GridLayout(1, StatusIconGroup.values().length));

        // A Swing component has a single parent, so adding a group panel elsewhere would take it
        // out of this row.
        for (StatusIconGroup group : StatusIconGroup.values()) {
            add(group.getPanel());
        }
    }

    @Override
    public Component getStatusLineElement() {
        return this;
    }

    /**
     * Forwards to the group; it needs no instance.
     */
    public static void setIcon(StatusIconGroup group, String state, String message) {
        group.setIcon(state, message);
    }
}
