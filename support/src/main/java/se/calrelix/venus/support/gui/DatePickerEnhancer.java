/*
 * Adds keyboard date navigation to a JXDatePicker by attaching one key listener to its text editor
 * in the constructor, and release removes that same listener. Arrow keys step one day, Page Up and
 * Page Down step one month, and Home and End jump to the optional first and last dates. After each
 * handled key, the whole editor text is selected once the window system reports the UI ready.
 */
package se.calrelix.venus.support.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.windows.WindowManager;

import se.digitman.util.DateUtilities;

public class DatePickerEnhancer {

    private final JXDatePicker datePicker;
    /**
     * Target of the Home key; when null, Home is ignored.
     */
    private final Date first;
    /**
     * Target of the End key; when null, End is ignored.
     */
    private final Date last;

    /**
     * Kept in a field so that release removes exactly the instance the constructor added.
     */
    private final KeyListener listener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent evt) {

            // Starts true and is cleared only by the final else, so a key that matches no branch
            // leaves the text selection alone.
            boolean functionKey = true;

            // Up and Left both move back one day, so day 15 becomes day 14; Down and Right move
            // forward one day.
            if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_LEFT) {
                datePicker.setDate(new DateUtilities(datePicker.getDate()).addDays(-1).get());
            } else if (evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                datePicker.setDate(new DateUtilities(datePicker.getDate()).addDays(1).get());
            } else if (evt.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                datePicker.setDate(new DateUtilities(datePicker.getDate()).addMonths(-1).get());
            } else if (evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                datePicker.setDate(new DateUtilities(datePicker.getDate()).addMonths(1).get());
            } else if (evt.getKeyCode() == KeyEvent.VK_HOME && first != null) {
                datePicker.setDate(first);
            } else if (evt.getKeyCode() == KeyEvent.VK_END && last != null) {
                datePicker.setDate(last);
            } else {
                functionKey = false;
            }

            if (functionKey) {
                selectDateField();
            }
        }
    };

    /**
     * Without bounds, Home and End do nothing.
     */
    public DatePickerEnhancer(JXDatePicker datePicker) {
        this(datePicker, null, null);
    }

    public DatePickerEnhancer(JXDatePicker datePicker, Date first, Date last) {
        this.datePicker = datePicker;
        this.first = first;
        this.last = last;

        // The cast requires the picker's editor to be a JTextField; any other editor type throws
        // ClassCastException.
        JTextField textField = (JTextField) datePicker.getEditor();
        textField.addKeyListener(listener);
    }

    public void release() {
        JTextField textField = (JTextField) datePicker.getEditor();

        textField.removeKeyListener(listener);
    }

    private void selectDateField() {

        // The selection is deferred through invokeWhenUIReady rather than done directly inside the
        // key handler.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            @Override
            public void run() {
                JTextField tf = (JTextField) datePicker.getEditor();
                tf.selectAll();
            }
        });
    }
}
