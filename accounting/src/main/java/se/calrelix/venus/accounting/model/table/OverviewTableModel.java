/*
 * Exposes one side of the overview as a two-column, read-only table. Value fetchers, in column
 * order, read the label and the formatted amount of each LabeledAmount. The label column gets
 * three times the width share of the amount column.
 */
package se.calrelix.venus.accounting.model.table;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.model.LabeledAmount;
import se.calrelix.venus.base.model.VenusTableModel;

/**
 * The rows of one side of the overview: label and amount.
 */
public class OverviewTableModel extends VenusTableModel<LabeledAmount> {

    private List<ValueFetcher> fetchers = new ArrayList();

    public OverviewTableModel(List<LabeledAmount> source) {
        super(source);
        fetchers.add(new ValueFetcher<LabeledAmount>() {

            @Override
            public Object get(LabeledAmount t) {
                return t.getLabel();
            }
        });
        fetchers.add(new ValueFetcher<LabeledAmount>() {

            @Override
            public Object get(LabeledAmount t) {
                return t.getAmount();
            }
        });
        // Names and width shares follow the order of the fetchers above.
        this.columns = new String[] {"Post", "Belopp"};
        this.columnWidths = new double[] {3D, 1D};
    }

    @Override
    protected List<ValueFetcher> getValueFetchers() {
        return fetchers;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
