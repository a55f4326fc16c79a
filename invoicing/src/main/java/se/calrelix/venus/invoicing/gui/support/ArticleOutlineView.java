package se.calrelix.venus.invoicing.gui.support;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.explorer.view.OutlineView;
import org.openide.util.Exceptions;

/**
 * The class <code>ArticleOutlineView</code> is an <code>OutlineView</code> that adds listeners to
 * the view
 *
 */
public class ArticleOutlineView extends OutlineView {

    private AbstractAction enterAction;
    private CellEditorListener cellEditorListener;

    public ArticleOutlineView() {
        super();

        initEnterAction();
        initCellEditorListener();
        addSelectionListener();
        addActionParameter();
    }

    /**
     * Any change of the selected column starts an edit of the selected cell.
     */
    private void addSelectionListener() {
        ListSelectionListener listener = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                editCell();
            }
        };
        getOutline().getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }

    private void editCell() {
        int row = getOutline().getSelectedRow();
        int column = getOutline().getSelectedColumn();
        editCell(row, column);
    }

    private void editNextCell() {
        int row = getOutline().getSelectedRow();
        int column = getOutline().getSelectedColumn();
        editCell(row, column+1);
    }

    /**
     * The calling thread blocks for 250 ms on every call. For selection, key and editor events
     * this is the Swing event thread.
     */
    private void editCell(int row, int column) {
        try {
            // Delay the edit a little before starting it
            Thread.sleep(250);
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Only rows 0 to 4 are edited. Any other row, including -1 when nothing is selected, is
        // ignored.
        if (row>-1 && row < 5) {
            if (!getOutline().editCellAt(row, column)) {
                return;
            }
            // The listener is removed before it is added, so it stays registered once even when
            // the same editor is reused for another cell.
            getOutline().getCellEditor().removeCellEditorListener(cellEditorListener);
            getOutline().getCellEditor().addCellEditorListener(cellEditorListener);
        }

    }

    private void initEnterAction() {
        //The enterAction handles the ENTER pressed in the table
        this.enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                editNextCell();
            }
        };
    }

    private void initCellEditorListener() {
        //The CellEditorListener is used to detect when a cell-editing is finished
        this.cellEditorListener = new CellEditorListener() {
            // Both stopping and cancelling an edit move to the next column, so ENTER and ESC both
            // step along the row.
            @Override
            public void editingStopped(ChangeEvent ce) {
                //When an edit is finished, you want to edit the next cell
                editNextCell();
            }
            @Override
            public void editingCanceled(ChangeEvent ce) {
                //When pressing ESC, you also want to edit the next cell
                editNextCell();
            }
        };
    }

    /**
     * This binding sits in the table's focused input map, so ENTER steps to the next cell instead
     * of the table's usual move to the next row.
     */
    private void addActionParameter() {
        // Add the ENTER listener to the outline
        getOutline().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        getOutline().getActionMap().put("enter", this.enterAction);
    }
}
