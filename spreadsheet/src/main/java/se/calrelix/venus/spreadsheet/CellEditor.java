/*
 * Extends the Swing table cell editor contract with key event names that editors fire as property
 * changes, plus hooks that a table controller uses to clear, stop, select, check focus and limit
 * text length.
 */
package se.calrelix.venus.spreadsheet;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;

public interface CellEditor extends TableCellEditor {
    public static final String EDITOR_DOWN = "editor_down";
    public static final String EDITOR_ENTER = "editor_enter";
    public static final String EDITOR_TAB = "editor_tab";
    public static final String EDITOR_UP = "editor_up";
    public static final String EDITOR_DELETE = "editor_delete";
    
    void clearText();
    
    void fireStop();
    
    boolean isEditing();
    
    void selectAll();

    JComponent getEditorComponent();
    
    void setMaxColumns(int maxColumns);
    
}
