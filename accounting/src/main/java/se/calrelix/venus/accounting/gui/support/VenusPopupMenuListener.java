/*
 * Applies the application's combo box colours to a JComboBox popup just before it opens. Events
 * from any other source are ignored. Closing or cancelling the popup does nothing.
 */
package se.calrelix.venus.accounting.gui.support;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Gives a combo box's popup the application's combo colours each time it opens.
 */
public class VenusPopupMenuListener implements PopupMenuListener {

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (e.getSource() instanceof JComboBox) {
            LAFProperties.getInstance().setupComboBoxColors((JComboBox) e.getSource());
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
