/*
 * Edits numeric amounts as text. It shows the stored value with a comma as decimal separator and
 * turns the typed text back into a number string with a dot, or into an empty string when the text
 * does not parse. It reuses the parent's editor pane and key bindings, and selects all text
 * whenever the pane gains focus.
 */
package se.calrelix.venus.spreadsheet;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JEditorPane;
import javax.swing.JTable;

import org.openide.nodes.PropertySupport;

public class CustomAmountCellEditor extends CustomCellEditor {

    public CustomAmountCellEditor() {
        ((JEditorPane) editorComponent).setMargin(new Insets(0, 0, 0, 0));
        ((JEditorPane) editorComponent).addFocusListener(new FocusAdapter() {

            // Selecting all on focus means the first keystroke replaces the whole amount.
            @Override
            public void focusGained(FocusEvent fe) {
                ((JEditorPane) editorComponent).selectAll();
            }
        });
    }

    @Override
    public Object getCellEditorValue() {
        // Commas become dots, and ASCII letters plus a few accented letters are removed, so
        // "12,5kr" becomes "12.5"; spaces and other symbols stay.
        String value = ((JEditorPane) editorComponent).getText()
                .replace(',', '.')
                .replaceAll("[a-zA-Z\u00e5\u00e4\u00f6\u00c5\u00c4\u00d6]", "");
        // Only an optional sign, optional digits and at most one dot followed by at least one
        // digit pass: "-3.25" and ".5" pass, while "5.", "1.2.3" or "12.5 " become empty.
        value = value.matches("[-+]?[0-9]*\\.?[0-9]+") ? value : "";
        return value.length() == 0 ? "" : value;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JEditorPane component = (JEditorPane) super.getTableCellEditorComponent(table, value, isSelected, row, column);

        component.setText(getValue(value));
        return editorComponent;
    }

    /**
     * The value must be a PropertySupport.Reflection because the cast is unchecked. Dots become
     * commas for display, so 12.5 shows as "12,5"; a failed read shows "0.0" unchanged.
     */
    private String getValue(Object value) {
        try {
            return ((PropertySupport.Reflection) value).getValue().toString().replace('.', ',');
        } catch (IllegalAccessException ex) {
            return "0.0";
        } catch (IllegalArgumentException ex) {
            return "0.0";
        } catch (InvocationTargetException ex) {
            return "0.0";
        }
    }
}
