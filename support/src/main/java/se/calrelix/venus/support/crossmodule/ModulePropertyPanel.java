package se.calrelix.venus.support.crossmodule;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.util.StringUtilities;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Base panel that tracks dirty state and validates text fields. Every document edit routed through
 * FieldDocumentListener runs handleChange and then validateContent.
 */
public abstract class ModulePropertyPanel<T> extends JPanel {

    /**
     * Volatile because the notification Runnable reads it later on the event thread. Listeners get
     * the value at run time, so a quick true-then-false sends two notifications that both report
     * false.
     */
    private volatile boolean dirty = false;
    private List<ModulePropertyPanelListener> panelListeners = new ArrayList<ModulePropertyPanelListener>();
    /**
     * These messages appear as tooltips on invalid fields.
     */
    private ValidationWarningHandler integerWarningHandler = new ValidationWarningHandler("Får bara innehålla heltal");
    private ValidationWarningHandler doubleWarningHandler = new ValidationWarningHandler("Får bara innehålla heltal eller decimaltal");
    private ValidationWarningHandler luhnNumberWarningHandler = new ValidationWarningHandler("Numret är ogiltigt, kontrollera.");
    /**
     * Captured once from a fresh JTextField when the class loads; a later look-and-feel change
     * does not update it.
     */
    private final static Color DEFAULT_FOREGROUND_COLOR = new JTextField().getForeground();
    private final static Color ERROR_FOREGROUND_COLOR = new Color(0xB7, 0x33, 0x19);

    public boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean dirty) {
        // Listeners are notified only on a real change; setting the same value twice sends
        // nothing.
        if (this.dirty != dirty) {
            this.dirty = dirty;
            notifyListeners();
        }
    }

    /**
     * Get all properties in this panel
     */
    public List<Property> getProperties() {
        // The default is an immutable empty list, so callers must not add to it.
        return Collections.EMPTY_LIST;
    }

    /**
     * Update the Entity
     */
    public void updateEntity() {
    }

    /**
     * Validate content
     */
    protected void validateContent() {
    }

    /**
     * Set Entity
     */
    public abstract void setEntity(T entity);

    /**
     * Handle State Change in fields
     */
    protected abstract void handleChange();

    /**
     * Getter for integer warning handler
     * @return
     */
    protected ValidationWarningHandler getIntegerWarningHandler() {
        return integerWarningHandler;
    }

    /**
     * Getter for double warning handler
     * @return
     */
    protected ValidationWarningHandler getDoubleWarningHanlder() {
        return doubleWarningHandler;
    }

    /**
     * Getter for LUHN warning handler
     * @return
     */
    protected ValidationWarningHandler getLuhnNumberWarningHandler() {
        return luhnNumberWarningHandler;
    }

    /**
     * Validates that a field (JTextField) contains a valid integer string.
     * This method is ignoring spaces (" ").
     * Sets the color of the field to an error state if the content did not
     * match the validation.
     */
    protected void handleIntegerValidation(JTextField field) {
        handleIntegerValidation(field, null);
    }

    /**
     * Validates that a field (JTextField) contains a valid integer string.
     * This method is ignoring spaces (" ").
     * Sets the color of the field to an error state if the content did not
     * match the validation. Also sets visibility and tooltip of the label
     * if it is not null.
     */
    protected void handleIntegerValidation(JTextField field, JLabel warningLabel) {
        String string = getTextAsIntegerString(field);
        // The check runs after spaces are removed: "1 000" is checked as "1000", and a blank field
        // counts as valid.
        if (!string.equals("") && !new StringUtilities(string).matchesInteger()) {
            field.setForeground(ERROR_FOREGROUND_COLOR);
            field.setToolTipText(getIntegerWarningHandler().getMessage());
            if (warningLabel != null) {
                warningLabel.setVisible(true);
                //Todo: Set status icon
            warningLabel.setToolTipText(getIntegerWarningHandler().getMessage());
            }
        } else {
            field.setForeground(DEFAULT_FOREGROUND_COLOR);
            field.setToolTipText(null);
            if (warningLabel != null) {
                warningLabel.setVisible(false);
                warningLabel.setToolTipText(null);
                }
        }
    }

    /**
     * Validates that a field (JTextField) contains a valid decimal number string.
     * The decimal separator is dot ("."); a comma (",") is treated as a dot
     * and spaces (" ") are ignored.
     * Sets the color of the field to an error state if the content did not
     * match the validation.
     */
    protected void handleDoubleValidation(JTextField field) {
        handleDoubleValidation(field, null);
    }
    
    /**
     * Validates that a field (JTextField) contains a valid decimal number string.
     * The decimal separator is dot ("."); a comma (",") is treated as a dot
     * and spaces (" ") are ignored.
     * Sets the color of the field to an error state if the content did not
     * match the validation. Also sets visibility and tooltip of the label
     * if it is not null.
     */
    protected void handleDoubleValidation(JTextField field, JLabel warningLabel) {
        String string = getTextAsDoubleString(field);
        // Input is normalised first, e.g. "1 234,5" becomes "1234.5"; an empty result counts as
        // valid.
        if (!string.equals("") && !new StringUtilities(string).matchesDouble()) {
            field.setForeground(ERROR_FOREGROUND_COLOR);
            field.setToolTipText(getDoubleWarningHanlder().getMessage());
            if (warningLabel != null) {
                warningLabel.setVisible(true);
                //Todo: Set status icon
            warningLabel.setToolTipText(getDoubleWarningHanlder().getMessage());
            }
        } else {
            field.setForeground(DEFAULT_FOREGROUND_COLOR);
            field.setToolTipText(null);
            if (warningLabel != null) {
                warningLabel.setVisible(false);
                warningLabel.setToolTipText(null);
            }
        }
    }

    /**
     * Validates that a field (JTextField) contains a valid LUHN number string.
     * Sets the color of the field to an error state if the content did not
     * match the validation.
     */
    protected void handleLuhnNumberValidation(JTextField field) {
        handleLuhnNumberValidation(field, null);
    }

    /**
     * Validates that a field (JTextField) contains a valid LUHN number string.
     * Sets the color of the field to an error state if the content did not
     * match the validation. Also sets visibility and tooltip of the label
     * if it is not null.
     */    
    protected void handleLuhnNumberValidation(JTextField field, JLabel warningLabel) {
        // Only the ends are trimmed; inner spaces reach matchesLuhn unchanged. A blank field
        // counts as valid.
        String string = field.getText().trim();
        if (!string.equals("") && !new StringUtilities(string).matchesLuhn()) {
            field.setForeground(ERROR_FOREGROUND_COLOR);
            field.setToolTipText(getLuhnNumberWarningHandler().getMessage());
            if (warningLabel != null) {
                warningLabel.setVisible(true);
                //Todo: Set status icon
                warningLabel.setToolTipText(getLuhnNumberWarningHandler().getMessage());
            }
        } else {
            field.setForeground(DEFAULT_FOREGROUND_COLOR);
            field.setToolTipText(null);
            if (warningLabel != null) {
                warningLabel.setVisible(false);
                warningLabel.setToolTipText(null);
            }
        }
    }

    /**
     * Get content from a text field as an Integer string.
     * @param field
     * @return
     */
    protected String getTextAsIntegerString(JTextField field) {
        // replaceAll takes a regex, but a space has no special meaning there. Only ASCII spaces
        // are removed; tabs and non-breaking spaces remain.
        return field.getText().replaceAll(" ", "");
    }

    /**
     * Get content from a text field as a Double string.
     * @param field
     * @return
     */
    protected String getTextAsDoubleString(JTextField field) {
        // Spaces are removed first, then commas become dots: "1 234,50" gives "1234.50". Several
        // commas give several dots, which matchesDouble then judges.
        return field.getText().replaceAll(" ", "").replaceAll(",", ".");
    }

    public void addModulePropertyPanelListener(ModulePropertyPanelListener listener) {
        panelListeners.add(listener);
    }

    public void removeModulePropertyPanelListener(ModulePropertyPanelListener listener) {
        panelListeners.remove(listener);
    }

    private void notifyListeners() {
        // Delivery is deferred to the event dispatch thread, so it happens after setDirty returns.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A listener that adds or removes listeners during this loop causes
                // ConcurrentModificationException.
                for (ModulePropertyPanelListener listener : panelListeners) {
                    listener.dirtyStateChanged(dirty);
                }
            }});
    }

    /**
     * Base class for handling Document Listeners connected to fields in ModulePropertyPanels.
     */
    protected static class FieldDocumentListener implements DocumentListener {

        private final ModulePropertyPanel<?> panel;

        public FieldDocumentListener(ModulePropertyPanel<?> panel) {
            this.panel = panel;
        }

        /**
         * Every edit runs handleChange first, then validateContent, so validation sees the state
         * after the change is handled.
         */
        @Override
        public void insertUpdate(DocumentEvent de) {
            panel.handleChange();
            panel.validateContent();
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            panel.handleChange();
            panel.validateContent();
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
            panel.handleChange();
            panel.validateContent();
        }
    }

    /**
     * Base class for Warning Handlers when it comes to validation in ModulePropertyPanels.
     */
    protected class ValidationWarningHandler {
        private String message;
        /**
         * Each handler loads its own icon when the panel is constructed.
         */
        private Icon icon = VenusIcon.getIcon("error");

        public ValidationWarningHandler(String warningMessage) {
            this.message = warningMessage;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getMessage() {
            return message;
        }
    }
}
