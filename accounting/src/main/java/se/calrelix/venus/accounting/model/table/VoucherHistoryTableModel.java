/*
 * Presents a list of vouchers as a read-only table with four columns. Each column's cell value
 * comes from one ValueFetcher, picked by its position in the fetcher list. Each fetcher turns a
 * null date, text or signature into an empty string so that no cell holds null. Dates are
 * formatted through DateUtilities.
 */
package se.calrelix.venus.accounting.model.table;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.model.VenusTableModel;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.util.DateUtilities;

public class VoucherHistoryTableModel extends VenusTableModel<Voucher> {

    /**
     * Position i in this list supplies column i, so the order of additions in initFetchers must
     * match the columns and columnWidths arrays.
     */
    private List<ValueFetcher> fetchers = new ArrayList();
    
    public static final int DATE = 0;
    public static final int CHANGE_DATE = 1;
    public static final int TEXT = 2;
    public static final int CHANGED_BY = 3;
    
    public VoucherHistoryTableModel(List<Voucher> source) {
        super(source);
        
        initFetchers();
        
        // Four headers, one for each of the four fetchers added just above, in the same order.
        this.columns = new String[] {  "Ändrat","Datum", "Text", "Ändrad av" };
        // One width per header, in the same order; the Text column gets 4 against 2 for each of
        // the others.
        this.columnWidths = new double[] {  2D, 2D, 4D, 2D };
    }
    

    @Override
    protected List<ValueFetcher> getValueFetchers() {
        return fetchers;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell is read-only, whatever the row and column.
        return false;
    }

    private void initFetchers() {

        fetchers.add(new ValueFetcher<Voucher>() {

            @Override
            public Object get(Voucher t) {
                // The creation date feeds the first column; a voucher with no creation date shows
                // a blank cell.
                return (t.getCreated() != null ? new DateUtilities(t.getCreated()).toString() : "");
            }
        });
        
        fetchers.add(new ValueFetcher<Voucher>() {

            @Override
            public Object get(Voucher t) {
                return (t.getDate() != null ? new DateUtilities(t.getDate()).toString() : "");
            }
        });

        
        fetchers.add(new ValueFetcher<Voucher>() {

            @Override
            public Object get(Voucher t) {
                return (t.getText() != null ? t.getText() : "");
            }
        });
        
        fetchers.add(new ValueFetcher<Voucher>() {

            @Override
            public Object get(Voucher t) {
                return (t.getSignature() != null ? t.getSignature() : "");
            }            
        });
        
    }
    
}
