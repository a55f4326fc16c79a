/*
 * Edits cell text in a borderless editor pane, which takes the place of the text field passed to
 * the Swing base class. Enter, Tab, Up, Down and Delete are bound on the pane to actions that fire
 * a boolean property change named by the matching CellEditor constant, and a listener such as
 * TableManager turns these into selection moves. A value is loaded from a reflected node property
 * when editing starts and is returned as the pane's plain text. An optional key listener cuts the
 * text to a maximum length.
 */
package se.calrelix.venus.spreadsheet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.openide.nodes.PropertySupport;

public class CustomCellEditor extends DefaultCellEditor implements CellEditor {

    /**
     * This field hides the base class's editorComponent, so every method here works on the pane
     * while the base's delegate still serves the text field. Field initializers run after super
     * returns, so the pane exists before the constructor body binds keys to it.
     */
    protected JComponent editorComponent = new JEditorPane();

    public CustomCellEditor() {
        // The text field only satisfies the base constructor; typing happens in the pane.
        super(new JTextField());
        editorComponent.setBorder(BorderFactory.createEmptyBorder());
        setClickCountToStart(1);
        addActionParameter();
    }

    /**
     * Each call with a positive limit adds one more key listener and keeps the earlier ones, so
     * after several calls the smallest limit wins; zero or a negative limit adds nothing. Text is
     * cut after a key is released: with a limit of 3, "abcd" becomes "abc".
     */
    public void setMaxColumns(int maxColumns) {
        if (maxColumns > 0) {
            final JEditorPane editor = (JEditorPane) editorComponent;
            editor.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent ke) {
                    if (editor.getText().length() > maxColumns) {
                        editor.setText(editor.getText().substring(0, maxColumns));
                    }
                }
            });
        }
    }

    private void addActionParameter() {
        addEnterBehaviour();
        addTabBehaviour();
        addArrowBehaviour();
        addDeleteBehaviour();
    }

    private void addEnterBehaviour() {
        // Enter is bound in the pane's focused input map to an action that inserts no text and
        // only reports the key.
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        editorComponent.getActionMap().put("enter", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                // Old and new values differ, so every press is delivered to all property change
                // listeners on the pane.
                editorComponent.firePropertyChange(EDITOR_ENTER, false, true);
            }
        });
    }

    private void addTabBehaviour() {
        // Tab fires EDITOR_TAB in the same way; TableManager moves one cell to the right on it.
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "tab");
        editorComponent.getActionMap().put("tab", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                editorComponent.firePropertyChange(EDITOR_TAB, false, true);
            }
        });
    }

    private void addArrowBehaviour() {
        // Up and Down each fire their own property name, so a listener can tell the direction from
        // the event name alone.
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
        editorComponent.getActionMap().put("up", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                editorComponent.firePropertyChange(EDITOR_UP, false, true);
            }
        });
        editorComponent.getActionMap().put("down", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                editorComponent.firePropertyChange(EDITOR_DOWN, false, true);
            }
        });
    }

    private void addDeleteBehaviour() {
        // Delete fires EDITOR_DELETE from the pane.
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        editorComponent.getActionMap().put("delete", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                editorComponent.firePropertyChange(EDITOR_DELETE, false, true);
            }
        });
    }

    public void fireStop() {
        fireEditingStopped();
    }

    /**
     * Returns the raw text as a String, without converting it to the property's type.
     */
    public Object getCellEditorValue() {
        return ((JEditorPane) editorComponent).getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Object editorValue = null;
        // A non-reflection value, a failed read or a null value all load as empty text.
        if (value instanceof PropertySupport.Reflection) {
            try {
                editorValue = ((PropertySupport.Reflection) value).getValue();
            } catch (IllegalAccessException ex) {
            } catch (IllegalArgumentException ex) {
            } catch (InvocationTargetException ex) {
            }
        }
        ((JEditorPane) editorComponent).setText(editorValue != null ? editorValue.toString() : "");

        return editorComponent;
    }

    public void clearText() {
        ((JEditorPane) editorComponent).setText("");
        // Stopping right after clearing makes the empty text the value that editing listeners read
        // from getCellEditorValue.
        fireStop();
    }

    public void selectAll() {
        ((JEditorPane) editorComponent).selectAll();
    }

    public boolean isEditing() {
        // Editing counts as active only while the pane has keyboard focus.
        return editorComponent.isFocusOwner();
    }

    public JComponent getEditorComponent() {
        return editorComponent;
    }
}
