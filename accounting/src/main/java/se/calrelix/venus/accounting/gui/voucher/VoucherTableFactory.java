/*
 * Builds one voucher table view the first time it is asked for and returns that same view
 * afterwards. On creation it sets the table's look, loads the property columns, assigns a renderer
 * to each column and fixes column widths. It keeps the account-info, history and VAT-control
 * columns in fields so the two public toggles can detach them from the column model and add them
 * back later. The toggles and the width helper read the cached view, so getVoucherTable must run
 * first; before that, result is null and they throw NullPointerException.
 */
package se.calrelix.venus.accounting.gui.voucher;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.view.NodePopupFactory;
import org.openide.explorer.view.OutlineView;

public class VoucherTableFactory {

    /**
     * Cached view, null until the first getVoucherTable call; later calls return this instance
     * unchanged.
     */
    private OutlineView result = null;
    /**
     * Holds the column objects themselves, so a column removed from the model is not lost and can
     * be added back.
     */
    private List<TableColumn> accountInfoColumns = new ArrayList<TableColumn>();
    /**
     * The six VAT and sales columns, toggled as a group by setViewVatTransactionControlColumns.
     */
    private List<TableColumn> vatTransactionControlColumns = new ArrayList<TableColumn>();
    /**
     * Shown exactly when the account-info columns are hidden, and hidden when they are shown.
     */
    private TableColumn historyColumn;

    public OutlineView getVoucherTable() {
        if (result == null) {
            // The argument is the header text for the node column, which is removed from the
            // column model further down.
            result = new OutlineView("Ver. nr");
            setupDefaultCharacteristics(result);
            hideDefaultFilter(result);
        }
        return result;
    }

    private void setupDefaultCharacteristics(OutlineView view) {
        Outline outline = view.getOutline();
        view.setOpaque(false);
        outline.setBackground(Color.WHITE);
        outline.setRowHeight(18);
        outline.setFullyNonEditable(true);
        outline.setRootVisible(false);
        outline.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The array holds property name and header pairs, so its 26 strings give 13 property
        // columns. Once node column 0 is removed, view index i is pair i: 0 voucherNumber, 3 to 5
        // debit, credit and total, 6 substitute, 7 to 12 the VAT and sales columns.
        view.setPropertyColumns(VoucherTableNodeFactory.getPropertyColumns());
        // Hide "normal" column
        outline.getColumnModel().removeColumn(outline.getColumnModel().getColumn(0));

        // Init renderers
        outline.getColumn(outline.getColumnName(0)).setCellRenderer(new VoucherNumberCellRenderer());
        outline.getColumn(outline.getColumnName(1)).setCellRenderer(new DateCellRenderer());
        outline.getColumn(outline.getColumnName(2)).setCellRenderer(new TextCellRenderer());
        // Columns 3 to 5 (debit, credit, total) are collected here, before any toggle changes the
        // indices.
        accountInfoColumns.add(outline.getColumn(outline.getColumnName(3)));
        outline.getColumn(outline.getColumnName(3)).setCellRenderer(new AmountCellRenderer());
        accountInfoColumns.add(outline.getColumn(outline.getColumnName(4)));
        outline.getColumn(outline.getColumnName(4)).setCellRenderer(new AmountCellRenderer());
        accountInfoColumns.add(outline.getColumn(outline.getColumnName(5)));
        outline.getColumn(outline.getColumnName(5)).setCellRenderer(new AmountCellRenderer());
        // Column 6, the substitute/"Historik" property, is kept alone because it replaces the
        // account-info columns when they are hidden.
        historyColumn = outline.getColumn(outline.getColumnName(6));
        historyColumn.setCellRenderer(new HistoryCellRenderer());

        // Columns 7 to 12 (three VAT rates, calculated and booked sale, difference) form the
        // VAT-control group.
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(7)));
        outline.getColumn(outline.getColumnName(7)).setCellRenderer(new AmountCellRenderer());
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(8)));
        outline.getColumn(outline.getColumnName(8)).setCellRenderer(new AmountCellRenderer());
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(9)));
        outline.getColumn(outline.getColumnName(9)).setCellRenderer(new AmountCellRenderer());
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(10)));
        outline.getColumn(outline.getColumnName(10)).setCellRenderer(new AmountCellRenderer());
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(11)));
        outline.getColumn(outline.getColumnName(11)).setCellRenderer(new AmountCellRenderer());
        vatTransactionControlColumns.add(outline.getColumn(outline.getColumnName(12)));
        outline.getColumn(outline.getColumnName(12)).setCellRenderer(new AmountCellRenderer());

        // Init column widths
        setTableColumnWidth(0, 65);
        // Widths are set by current view index, so this must happen before the toggles below
        // remove columns and shift indices. Text column 2 gets no fixed width and takes the
        // remaining space.
        setTableColumnWidth(1, 90);

        setTableColumnWidth(3, 90);
        setTableColumnWidth(4, 90);
        setTableColumnWidth(5, 90);
        setTableColumnWidth(6, 65);
        setTableColumnWidth(7, 90);
        setTableColumnWidth(8, 90);
        setTableColumnWidth(9, 90);
        setTableColumnWidth(10, 90);
        setTableColumnWidth(11, 90);
        setTableColumnWidth(12, 90);

        // Init account info and vat transaction columns visibility
        setViewAccountInfoColumns(false);
        // With both toggles false, the visible columns are voucher number, date, text and history.
        // History is re-added after removal, so it ends up last in the model.
        setViewVatTransactionControlColumns(false);
    }

    /**
     * Removes all three account-info columns and history, then adds back either the account-info
     * columns or only history. Columns are added back at the end of the model, so after repeated
     * toggles the column order depends on the order of calls.
     */
    public void setViewAccountInfoColumns(boolean view) {
        Outline outline = result.getOutline();
        // Start by removing all account posting info columns
        for (TableColumn column : accountInfoColumns) {
            ((ETableColumnModel) outline.getColumnModel()).removeColumn(column);
        }
        ((ETableColumnModel) outline.getColumnModel()).removeColumn(historyColumn);

        if (view) {
            // Show...
            for (TableColumn column : accountInfoColumns) {
                ((ETableColumnModel) outline.getColumnModel()).addColumn(column);
            }
        } else {
            ((ETableColumnModel) outline.getColumnModel()).addColumn(historyColumn);
        }
    }

    /**
     * Removes the six VAT-control columns and adds them back only when view is true. Nothing
     * replaces them when they are hidden.
     */
    public void setViewVatTransactionControlColumns(boolean view) {
        Outline outline = result.getOutline();
        // Start by removing all vat transaction columns
        for (TableColumn column : vatTransactionControlColumns) {
            ((ETableColumnModel) outline.getColumnModel()).removeColumn(column);
        }
        if (view) {
            // Show...
            for (TableColumn column : vatTransactionControlColumns) {
                ((ETableColumnModel) outline.getColumnModel()).addColumn(column);
            }
        }
    }

    /**
     * Setting min, max and preferred to the same value fixes the width, so the user cannot resize
     * the column. For example, (6, 65) locks history at 65 pixels.
     */
    private void setTableColumnWidth(int column, int width) {
        Outline outline = result.getOutline();
        outline.getColumnModel().getColumn(column).setMaxWidth(width);
        outline.getColumnModel().getColumn(column).setMinWidth(width);
        outline.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    private void hideDefaultFilter(OutlineView view) {
        // Replaces the view's popup factory with one that omits the quick-filter entry.
        NodePopupFactory npf = new NodePopupFactory();
        npf.setShowQuickFilter(false);
        view.setNodePopupFactory(npf);
    }
}
