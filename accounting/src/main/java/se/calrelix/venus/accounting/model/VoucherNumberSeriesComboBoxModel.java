/*
 * Combo box model over its own copy of the series list, with a selection that is an element of
 * that list, or null when the list is empty. setContent swaps the list, fires removal and addition
 * events for the old and new ranges, then selects the previous selection again. setSelectedItem
 * matches that selection in the new list by id, or by label when the id is null, and falls back to
 * the first element.
 */
package se.calrelix.venus.accounting.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import se.calrelix.venus.core.domain.VoucherNumberSeries;

/**
 * The voucher number series of the active financial year. Selecting a series that is not listed
 * (such as none, for a new voucher) selects the first series.
 */
public class VoucherNumberSeriesComboBoxModel extends AbstractListModel implements ComboBoxModel {

    private List<VoucherNumberSeries> content = new ArrayList<VoucherNumberSeries>();
    private VoucherNumberSeries selectedItem = null;

    public void setContent(List<VoucherNumberSeries> content) {
        int oldSize = this.content.size();
        // The list is copied, so later changes to the caller's list cannot alter the model without
        // events; null gives an empty list.
        this.content = content != null ? new ArrayList<VoucherNumberSeries>(content) : new ArrayList<VoucherNumberSeries>();
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        if (!this.content.isEmpty()) {
            fireIntervalAdded(this, 0, this.content.size() - 1);
        }
        setSelectedItem(selectedItem);
    }

    @Override
    public void setSelectedItem(Object item) {
        VoucherNumberSeries result = null;
        if (item instanceof VoucherNumberSeries) {
            for (VoucherNumberSeries series : content) {
                if (isSameSeries(series, (VoucherNumberSeries) item)) {
                    result = series;
                    break;
                }
            }
        }
        if (result == null && !content.isEmpty()) {
            result = content.get(0);
        }
        selectedItem = result;
        fireContentsChanged(this, -1, -1);
    }

    private boolean isSameSeries(VoucherNumberSeries series, VoucherNumberSeries other) {
        // Ids are compared when this series has one; otherwise only equal non-null labels match.
        return series.getId() != null ? series.getId().equals(other.getId()) : series.getLabel() != null && series.getLabel().equals(other.getLabel());
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getSize() {
        return content.size();
    }

    @Override
    public Object getElementAt(int index) {
        return content.get(index);
    }
}
