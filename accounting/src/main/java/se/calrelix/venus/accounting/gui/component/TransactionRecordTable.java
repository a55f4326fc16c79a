package se.calrelix.venus.accounting.gui.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.util.Currency;

/**
 * Table of the transaction rows of a voucher: account number, account name, debit, credit and row
 * text. The rows are edited in place. Enter moves on from cell to
 * cell; Enter on the account cell of an empty row, once the rows balance, tells the action
 * listeners that the voucher is finished. Every edit of a cell is told to the change listeners.
 */
public class TransactionRecordTable extends JTable {

    public static final int ACCOUNT = 0;
    public static final int NAME = 1;
    public static final int DEBIT = 2;
    public static final int CREDIT = 3;
    public static final int TEXT = 4;
    private static final double BALANCE_TOLERANCE = 0.005;
    private final RecordTableModel model = new RecordTableModel();
    private List<TransactionRecord> records = new ArrayList<TransactionRecord>();
    private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
    // Accounts of the financial year last looked up, by number
    private Map<String, Account> accounts = new HashMap<String, Account>();
    private Long accountsFinancialYearId = null;
    // True when the account number last typed was not found in the plan
    private boolean accountRejected = false;

    public TransactionRecordTable() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(20);
        getTableHeader().setReorderingAllowed(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Editors that move on when Enter is pressed in them. The listener is added after the
        // editor's own, so it runs first (the last added listener is told first) and still sees
        // the cell being edited.
        JTextField editorField = new JTextField();
        DefaultCellEditor editor = new DefaultCellEditor(editorField);
        editor.setClickCountToStart(1);
        editorField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final int row = getEditingRow();
                final int column = getEditingColumn();
                // Runs after the editor has stopped editing
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        moveOn(row, column);
                    }
                });
            }
        });
        setDefaultEditor(Object.class, editor);
        // Amounts are shown right aligned with two decimals
        DefaultTableCellRenderer amountRenderer = new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setText(value instanceof Number ? Currency.format((Number) value) : "");
            }
        };
        amountRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        getColumnModel().getColumn(DEBIT).setCellRenderer(amountRenderer);
        getColumnModel().getColumn(CREDIT).setCellRenderer(amountRenderer);
        setupFocusListener();
        // Enter on the table itself (no editor focused) also moves on
        getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = isEditing() ? getEditingRow() : getSelectedRow();
                int column = isEditing() ? getEditingColumn() : getSelectedColumn();
                if (isEditing()) {
                    getCellEditor().stopCellEditing();
                }
                moveOn(row, column);
            }
        });
    }

    /**
     * Entering the table without a chosen cell starts editing the account of its last row.
     */
    private void setupFocusListener() {
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (getSelectedRow() < 0 && getRowCount() > 0 && !isEditing() && isEnabled()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            int row = getRowCount() - 1;
                            changeSelection(row, ACCOUNT, false, false);
                            if (editCellAt(row, ACCOUNT) && getEditorComponent() != null) {
                                getEditorComponent().requestFocusInWindow();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the given rows. The table keeps its own list of them, so a voucher that later takes
     * the rows it saves does not shorten the table.
     */
    public void setRecords(List<TransactionRecord> records) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        this.records = records != null ? new ArrayList<TransactionRecord>(records) : new ArrayList<TransactionRecord>();
        if (this.records.isEmpty()) {
            this.records.add(new TransactionRecord());
        }
        // Only edits are told to the change listeners: the editor sets the rows while it fills its
        // other fields.
        model.fireTableDataChanged();
    }

    /**
     * The rows as edited, including a trailing empty row; the table's own list.
     */
    public List<TransactionRecord> getRecords() {
        return records;
    }

    /**
     * True when the rows with an account sum up to zero.
     */
    public boolean isBalanced() {
        double sum = 0;
        for (TransactionRecord record : records) {
            if (record.getAccount() != null) {
                sum += record.getAmount();
            }
        }
        return Math.abs(sum) < BALANCE_TOLERANCE;
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners)) {
            listener.stateChanged(event);
        }
    }

    private void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "finished");
        for (ActionListener listener : new ArrayList<ActionListener>(actionListeners)) {
            listener.actionPerformed(event);
        }
    }

    private int getNumberOfFilledRows() {
        int result = 0;
        for (TransactionRecord record : records) {
            if (record.getAccount() != null && record.getAmount() != 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Moves on from the given cell after Enter: account, then debit or credit, then the row text,
     * then the next row (added when needed). Enter on the account cell of an empty row finishes a
     * balanced voucher.
     */
    void moveOn(int row, int column) {
        if (row < 0 || row >= records.size()) {
            return;
        }
        TransactionRecord record = records.get(row);
        int nextRow = row;
        int nextColumn;
        switch (column) {
            case ACCOUNT:
                if (record.getAccount() == null) {
                    if (accountRejected) {
                        // The number typed was not found: stay on the cell
                        accountRejected = false;
                        return;
                    }
                    if (isBalanced() && getNumberOfFilledRows() > 1) {
                        fireActionPerformed();
                    }
                    return;
                }
                nextColumn = record.getAmount() < 0 ? CREDIT : DEBIT;
                break;
            case DEBIT:
                nextColumn = record.getAmount() > 0 ? TEXT : CREDIT;
                break;
            case CREDIT:
            case NAME:
                nextColumn = TEXT;
                break;
            default:
                nextRow = row + 1;
                nextColumn = ACCOUNT;
                if (nextRow >= records.size()) {
                    records.add(new TransactionRecord());
                    model.fireTableRowsInserted(nextRow, nextRow);
                }
                break;
        }
        changeSelection(nextRow, nextColumn, false, false);
        if (editCellAt(nextRow, nextColumn)) {
            final java.awt.Component editorComponent = getEditorComponent();
            // Focused once the events of the finished edit are done
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    editorComponent.requestFocusInWindow();
                    if (editorComponent instanceof JTextField) {
                        ((JTextField) editorComponent).selectAll();
                    }
                }
            });
        }
    }

    /**
     * The account of the active financial year with the given number, or null.
     */
    private Account findAccount(String number) {
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session == null || session.getFinancialYearId() == null) {
            return null;
        }
        if (!session.getFinancialYearId().equals(accountsFinancialYearId)) {
            accounts = new HashMap<String, Account>();
            for (Account account : session.getAccountService().findAccountsByFinancialYearId(session.getFinancialYearId())) {
                accounts.put(account.getNumber(), account);
            }
            accountsFinancialYearId = session.getFinancialYearId();
        }
        Account result = accounts.get(number);
        if (result == null) {
            // The account may have been added since the accounts were read
            result = session.getAccountService().findByNumberAndAccountingPlan(number, session.getFinancialYear().getAccountingPlan(), false);
            if (result != null) {
                accounts.put(number, result);
            }
        }
        return result;
    }

    /**
     * Reads an amount as typed, e.g. "1 234,50"; an empty text gives 0.
     */
    static Double parseAmount(String text) {
        String cleaned = text.replaceAll("[\\s\u00a0]", "").replace(',', '.');
        return cleaned.isEmpty() ? 0D : Double.valueOf(cleaned);
    }

    /**
     * The sum that would balance the other rows.
     */
    private double getBalancingAmount(TransactionRecord exceptRecord) {
        double sum = 0;
        for (TransactionRecord record : records) {
            if (record != exceptRecord && record.getAccount() != null) {
                sum += record.getAmount();
            }
        }
        return Math.abs(sum) < BALANCE_TOLERANCE ? 0D : -sum;
    }

    private class RecordTableModel extends AbstractTableModel {

        private final String[] columns = {"Konto", "Benämning", "Debet", "Kredit", "Text"};

        @Override
        public int getRowCount() {
            return records.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column != NAME && TransactionRecordTable.this.isEnabled()
                    && (column == ACCOUNT || records.get(row).getAccount() != null);
        }

        @Override
        public Object getValueAt(int row, int column) {
            TransactionRecord record = records.get(row);
            switch (column) {
                case ACCOUNT:
                    return record.getAccount() != null ? record.getAccount().getNumber() : "";
                case NAME:
                    return record.getAccount() != null ? record.getAccount().getName() : "";
                case DEBIT:
                    return record.getAccount() != null && record.getAmount() > 0 ? record.getAmount() : null;
                case CREDIT:
                    return record.getAccount() != null && record.getAmount() < 0 ? -record.getAmount() : null;
                default:
                    return record.getText() != null ? record.getText() : "";
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            TransactionRecord record = records.get(row);
            String text = value != null ? value.toString().trim() : "";
            accountRejected = false;
            switch (column) {
                case ACCOUNT:
                    if (text.isEmpty()) {
                        record.setAccount(null);
                    } else if (record.getAccount() == null || !text.equals(record.getAccount().getNumber())) {
                        Account account = findAccount(text);
                        if (account == null) {
                            accountRejected = true;
                            VenusDialog.showMessageDialog("Konto " + text + " finns inte i kontoplanen.");
                            return;
                        }
                        record.setAccount(account);
                        // A new row gets the amount that balances the others
                        if (record.getAmount() == 0) {
                            record.setAmount(getBalancingAmount(record));
                        }
                    }
                    break;
                case DEBIT:
                case CREDIT:
                    double amount;
                    try {
                        amount = parseAmount(text);
                    } catch (NumberFormatException ex) {
                        VenusDialog.showMessageDialog("Felaktigt belopp: " + text);
                        return;
                    }
                    if (column == DEBIT) {
                        // An empty debit leaves an existing credit in place
                        if (amount != 0 || record.getAmount() > 0) {
                            record.setAmount(amount);
                        }
                    } else if (amount != 0 || record.getAmount() < 0) {
                        record.setAmount(-amount);
                    }
                    break;
                case TEXT:
                    record.setText(text);
                    break;
                default:
                    return;
            }
            fireTableRowsUpdated(row, row);
            fireStateChanged();
        }
    }
}
