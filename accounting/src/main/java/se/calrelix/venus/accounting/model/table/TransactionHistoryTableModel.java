/*
 * Exposes the records of an earlier voucher version as a read-only table through five value
 * fetchers, one per column in order. Each record's signed amount is split: a positive amount goes
 * to the debit column, a negative one to the credit column as its absolute value, and the other
 * column is null. A zero amount, or a record without an account, leaves both columns empty.
 */
package se.calrelix.venus.accounting.model.table;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.model.VenusTableModel;
import se.calrelix.venus.core.domain.TransactionRecord;

/**
 * Read-only table of the rows of an earlier version of a voucher: account, account name, debit,
 * credit and text. Debit and credit (columns 2 and 3) are numbers, rendered as amounts.
 */
public class TransactionHistoryTableModel extends VenusTableModel<TransactionRecord> {

    private List<ValueFetcher> fetchers = new ArrayList();

    public TransactionHistoryTableModel(List<TransactionRecord> source) {
        super(source);
        fetchers.add(new ValueFetcher<TransactionRecord>() {

            @Override
            public Object get(TransactionRecord t) {
                // A record without an account shows an empty account number and name.
                return t.getAccount() != null ? t.getAccount().getNumber() : "";
            }
        });
        fetchers.add(new ValueFetcher<TransactionRecord>() {

            @Override
            public Object get(TransactionRecord t) {
                return t.getAccount() != null && t.getAccount().getName() != null ? t.getAccount().getName() : "";
            }
        });
        fetchers.add(new ValueFetcher<TransactionRecord>() {

            @Override
            public Object get(TransactionRecord t) {
                return t.getAccount() != null && t.getAmount() > 0 ? t.getAmount() : null;
            }
        });
        fetchers.add(new ValueFetcher<TransactionRecord>() {

            @Override
            public Object get(TransactionRecord t) {
                // Negated, so credits show as positive numbers; for example -150.0 shows as 150.0
                // under credit.
                return t.getAccount() != null && t.getAmount() < 0 ? -t.getAmount() : null;
            }
        });
        fetchers.add(new ValueFetcher<TransactionRecord>() {

            @Override
            public Object get(TransactionRecord t) {
                return t.getText() != null ? t.getText() : "";
            }
        });
        this.columns = new String[] {"Konto", "Benämning", "Debet", "Kredit", "Text"};
        // Width shares: the name and text columns get three parts, debit and credit two each, the
        // account number one.
        this.columnWidths = new double[] {1D, 3D, 2D, 2D, 3D};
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
