package se.calrelix.venus.base.model;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over a list of list items, in their given order.
 */
public class VenusListModel extends AbstractListModel<ListItem> {

    private final List<ListItem> items;

    public VenusListModel(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public ListItem getElementAt(int index) {
        return items.get(index);
    }
}
