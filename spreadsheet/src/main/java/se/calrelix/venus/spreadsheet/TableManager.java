/*
 * Turns a NetBeans outline view into cell-by-cell spreadsheet navigation: single cells are
 * selected, typing, F2 or a click starts editing, and Enter, Tab and the arrow keys move the
 * selection. Editors registered per column with setEditor report key presses as property changes,
 * which propertyChange maps to moves, while keys pressed on the outline itself go through a key
 * listener. Both routes share the row and column fields, which updateCellPositionAndStopEditing
 * refreshes from the selection before each move. Enter on the last row is also passed to listeners
 * added with addPropertyChangeListener.
 */
package se.calrelix.venus.spreadsheet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellEditor;

import org.netbeans.swing.outline.Outline;
import org.openide.explorer.view.OutlineView;

public class TableManager implements PropertyChangeListener {

    private Outline outline;
    /**
     * Keyed by the column index passed to setEditor; getEditor looks up the same keys after adding
     * its offset.
     */
    private Map<Integer, CellEditor> editorMap = new HashMap<Integer, CellEditor>();
    /**
     * Last known cell position. It starts at 0,0 and stays unchanged while no row is selected.
     */
    private int row, column;
    /**
     * When true, editor lookups add one to the column, so view column 0 uses the editor stored
     * under key 1.
     */
    private boolean hidingRootColumn = true;
    private List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    public TableManager(OutlineView outlineView) {
        // The outline. Single cells are selected, not whole rows
        this.outline = outlineView.getOutline();
        outline.setRowSelectionAllowed(false);
        outlineView.setQuickSearchAllowed(false);

        addEnterDataBehaviour();
        addMouseClickBehaviour();
    }

    public TableManager(OutlineView outlineView, boolean hidingRootColumn) {
        this(outlineView);
        // Set after the chained constructor has installed the listeners; they read the flag only
        // when they run, so the new value still applies.
        this.hidingRootColumn = hidingRootColumn;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // EDITOR_DELETE and any other property name, including ordinary bean changes on an editor
        // component, fall through with no action.
        if (pce.getPropertyName().equals(CellEditor.EDITOR_ENTER)) {
            updateCellPositionAndStopEditing();
        } else if (pce.getPropertyName().equals(CellEditor.EDITOR_TAB)) {
            selectNextCell();
        } else if (pce.getPropertyName().equals(CellEditor.EDITOR_UP)) {
            selectCell(CellEditor.EDITOR_UP);
        } else if (pce.getPropertyName().equals(CellEditor.EDITOR_DOWN)) {
            selectCell(CellEditor.EDITOR_DOWN);
        }
    }

    /**
     * Registers this manager at most once per editor component, even when one editor serves
     * several columns, then installs the editor on the column with the given index. A later call
     * for the same index replaces the map entry.
     */
    public void setEditor(int column, CellEditor editor) {
        if (!alreadyAdded(editor)) {
            editor.getEditorComponent().addPropertyChangeListener(this);
        }
        outline.getColumn(outline.getColumnName(column)).setCellEditor(editor);
        editorMap.put(column, editor);
    }

    /**
     * Copies the selection only when a row is selected. A -1 column becomes 0, so later indexing
     * stays in range.
     */
    private void updatePosition() {
        if (outline.getSelectedRow() >= 0) {
            row = outline.getSelectedRow();
            column = outline.getSelectedColumn();
        }
        if (row == -1) {
            row = 0;
        }
        if (column == -1) {
            column = 0;
        }
    }

    /**
     * Moves right and wraps to column 0 of the next row. With 4 columns at row 2, column 3, the
     * next cell is row 3, column 0; from the last cell of the last row it wraps to row 0.
     */
    private void selectNextCell() {
        updateCellPositionAndStopEditing();
        if (column < outline.getColumnCount() - 1) {
            column++;
        } else {
            column = 0;
            updateRowNumber(true);
        }
        moveAndSelect(row, column);
    }

    /**
     * Up stops at row 0. On Down the guard always holds for a valid row, so updateRowNumber
     * decides the move, and on the last row it wraps to row 0.
     */
    private void selectCell(String keyStroke) {
        updateCellPositionAndStopEditing();

        if (keyStroke.equals(CellEditor.EDITOR_UP)) {
            if (row > 0) {
                updateRowNumber(false);
            }
        } else if (keyStroke.equals(CellEditor.EDITOR_DOWN)) {
            if (row < outline.getRowCount()) {
                updateRowNumber(true);
            }
        }
        moveAndSelect(row, column);
    }

    private void moveAndSelect(int row, int column) {
        outline.changeSelection(row, column, false, false);
    }

    /**
     * Commits any current edit first, then opens the editor at the stored cell; with nothing
     * selected, the previous position is used.
     */
    private void editCell() {
        updateCellPositionAndStopEditing();
        if (row >= 0) {
            outline.editCellAt(row, column);
        }
    }

    public Object getValue(int row, int column) {
        return outline.getOutlineModel().getValueAt(row, column);
    }

    /**
     * Opens the editor and empties it. For the text editors, clearText also stops editing, so the
     * cell takes an empty value. The cast requires the table's active editor to implement
     * CellEditor.
     */
    private void deleteContentInCell() {

        editCell();
        CellEditor editor = (CellEditor) outline.getCellEditor();
        if (editor != null) {
            editor.clearText();
        }
    }

    private void addEnterDataBehaviour() {
        outline.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent ke) {
                // Only a letter or digit starts an edit. The cell is first cleared and committed,
                // then the editor is opened again.
                String pattern = "^[a-zA-Z0-9]*$";
                if ((ke.getID() == KeyEvent.KEY_TYPED) && String.valueOf(ke.getKeyChar()).matches(pattern)) {
                    deleteContentInCell();
                    editCell();
                }
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    // On the last row, Enter is also announced to outside listeners before the
                    // selection moves on, with the editor of the stored column as source.
                    if (outline.getSelectedRow() == outline.getRowCount() - 1) {
                        PropertyChangeEvent event = new PropertyChangeEvent(getEditor(column), 
                                CellEditor.EDITOR_ENTER, false, true);
                        notifyPropertyChangeListeners(event);
                    }
                    selectNextCell();
                } else if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    deleteContentInCell();
                } else if (ke.getKeyCode() == KeyEvent.VK_F2) {
                    editCell();
                } else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteContentInCell();
                }

            }
        });
    }

    private void addMouseClickBehaviour() {
        // A click commits any current edit, opens the editor at the selected cell and selects its
        // text, so typing replaces it.
        outline.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent me) {
                editCell();
                TableCellEditor cellEditor = outline.getCellEditor();
                if (cellEditor != null) {
                    ((CellEditor) cellEditor).selectAll();
                }
            }
        });
    }

    /**
     * Returns the first registered editor whose component has focus; when several match, HashMap
     * order decides.
     */
    private CellEditor getEditingEditor() {
        for (CellEditor editor : editorMap.values()) {
            if (editor.isEditing()) {
                return editor;
            }
        }
        return null;
    }

    private CellEditor getEditor(int column) {
        // Keys must line up with setEditor calls: with the root column hidden, view column 2 reads
        // key 3.
        return editorMap.get(column + (hidingRootColumn ? 1 : 0));
    }

    private boolean alreadyAdded(CellEditor editor) {
        // Scans the component's listeners for this manager, so setEditor adds it only once.
        for (PropertyChangeListener l : editor.getEditorComponent().getPropertyChangeListeners()) {
            if (l.equals(this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while no row is selected. An editor must be registered for the selected column
     * after the offset, because the lookup result is used without a null check.
     */
    private void updateCellPositionAndStopEditing() {
        if (outline.getSelectedRow() >= 0) {
            updatePosition();
            getEditor(column).stopCellEditing();
        }
    }

    private void updateRowNumber(boolean stepDown) {
        // Down moves one row and wraps from the last row to 0, so 5 rows at row 4 gives 0. Up
        // moves one row with no lower limit, so callers check row > 0 first.
        row = (stepDown ? (row < outline.getRowCount() - 1 ? row + 1 : 0) : row - 1);
    }

    /*
     * Get methods
     */
    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called synchronously, in the order they were added.
     */
    private void notifyPropertyChangeListeners(PropertyChangeEvent event) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }
}
