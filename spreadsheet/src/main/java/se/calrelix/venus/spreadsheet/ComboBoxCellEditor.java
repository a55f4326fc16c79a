/*
 * Edits a table cell through a drop-down list of fixed items. When editing starts it selects the
 * item equal to the cell's reflected property value, and when editing ends it returns the chosen
 * item. Text clearing and selection do nothing here, and editing counts as active only while the
 * combo box holds focus.
 */
package se.calrelix.venus.spreadsheet;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.openide.nodes.PropertySupport;

public class ComboBoxCellEditor extends DefaultCellEditor implements CellEditor {

    public ComboBoxCellEditor(Object items[]) {
        super(new JComboBox(items));
        // Editing starts on a single click.
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Object editorValue = null;
        // If the value is not a reflection property, or reading it throws, the selection is set to
        // null, so no item is preselected.
        if (value instanceof PropertySupport.Reflection) {
            try {
                editorValue = ((PropertySupport.Reflection) value).getValue();
            } catch (IllegalAccessException ex) {
            } catch (IllegalArgumentException ex) {
            } catch (InvocationTargetException ex) {
            }
        }

        ((JComboBox) editorComponent).setSelectedItem(editorValue);

        return editorComponent;
    }

    @Override
    public Object getCellEditorValue() {
        return ((JComboBox) editorComponent).getSelectedItem();
    }

    @Override
    public void clearText() {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public boolean isEditing() {
        // Focus decides whether editing is active; TableManager relies on this check when it looks
        // for the editor currently in use.
        return editorComponent.isFocusOwner();
    }

    @Override
    public JComponent getEditorComponent() {
        return editorComponent;
    }

    @Override
    public void fireStop() {
        fireEditingStopped();
    }

    public void setMaxColumns(int maxColumns) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
