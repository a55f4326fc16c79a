package se.calrelix.venus.accounting.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the voucher editor's balance row. Its five columns line up with the transaction
 * table's; the debit and credit sums are shown in the headers of columns 2 and 3, so the model
 * has one row per given element (none in the editor).
 */
public class TransactionBalanceTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"", "", "Debet", "Kredit", ""};
    private final List source;

    public TransactionBalanceTableModel(List source) {
        this.source = source;
    }

    @Override
    public int getRowCount() {
        return source.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
