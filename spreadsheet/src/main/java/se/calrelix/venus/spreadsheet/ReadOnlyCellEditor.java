/*
 * Cell editor that never starts editing. isCellEditable always returns false, the clear, stop and
 * select hooks do nothing, and isEditing reports false.
 */
package se.calrelix.venus.spreadsheet;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class ReadOnlyCellEditor extends DefaultCellEditor implements CellEditor {

    public ReadOnlyCellEditor() {
        // The check box only satisfies the base constructor. The table never shows it, because
        // editing is refused before the component is requested.
        super(new JCheckBox());
    }

    @Override
    public boolean isCellEditable(EventObject eo) {
        return false;
    }

    @Override
    public void clearText() {
    }

    @Override
    public void fireStop() {
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void selectAll() {
    }

    @Override
    public JComponent getEditorComponent() {
        // Each call returns a new button, so a property change listener that TableManager adds
        // through it sits on a button nothing else holds.
        return new JButton();
    }

    public void setMaxColumns(int maxColumns) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
