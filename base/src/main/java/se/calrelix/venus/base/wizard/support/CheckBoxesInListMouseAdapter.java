/*
 * Mouse listener for a JList whose model holds ModuleCheckListItem elements. A click inside a cell
 * flips that item's selected state if the item is selectable, repaints only that cell, and calls
 * checkBoxChanged on every registered listener in registration order.
 */
package se.calrelix.venus.base.wizard.support;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

/**
 * Toggles the check box of the clicked ModuleCheckListItem, when it is selectable, and tells the
 * registered listeners.
 */
public class CheckBoxesInListMouseAdapter extends MouseAdapter {

    private final List<CheckBoxListener> listeners = new ArrayList<CheckBoxListener>();

    public void addCheckBoxListener(CheckBoxListener listener) {
        listeners.add(listener);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        JList list = (JList) event.getSource();
        int index = list.locationToIndex(event.getPoint());
        // locationToIndex can return the nearest cell for a point below the last row, so the
        // bounds check stops clicks on empty space from toggling the last item; -1 means there is
        // no cell.
        if (index < 0 || !list.getCellBounds(index, index).contains(event.getPoint())) {
            return;
        }
        ModuleCheckListItem item = (ModuleCheckListItem) list.getModel().getElementAt(index);
        // Clicks on unselectable items change nothing and notify no listener.
        if (item.isSelectable()) {
            item.setSelected(!item.isSelected());
            list.repaint(list.getCellBounds(index, index));
            for (CheckBoxListener listener : listeners) {
                listener.checkBoxChanged();
            }
        }
    }
}
