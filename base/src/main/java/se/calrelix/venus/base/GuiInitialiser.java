/*
 * Runs once the main window is ready and does one-time GUI setup. It blanks the organisation name
 * used by the frame title and swaps the window icon during a late-December window. It then
 * installs a global focus listener that tidies text-field selection, and finally asks the user
 * handler for the current user. The listener is registered on the shared keyboard focus manager,
 * so it applies to every JTextField in the application for the rest of the session.
 */
package se.calrelix.venus.base;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.JTextField;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.gui.FrameTitleHandler;
import se.calrelix.venus.support.gui.VenusIcon;

public class GuiInitialiser implements Runnable {

    @Override
    public void run() {
        FrameTitleHandler.setOrganisationName("");
        // Setting the icon needs the main window to exist, which holds because Installer passes
        // this object to invokeWhenUIReady.
        checkChristmasTime();
        setupTextFieldBehaviour();

        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // The returned user is not used; only the call itself matters here, and it is
                // deferred until the UI is ready.
                HandlerFactory.getUserHandler().getCurrentUser();
            }
        });
    }

    private void checkChristmasTime() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Both values come from the current date; the test matches 20 to 26 December inclusive, so
        // day 19 and day 27 fall outside.
        if (month == Calendar.DECEMBER && day > 19 && day < 27) {
            WindowManager.getDefault().getMainWindow().setIconImage(
                    VenusIcon.getImage("santa"));
        }
    }

    private void setupTextFieldBehaviour() {
        // Listening to permanentFocusOwner ignores temporary focus changes, such as opening a
        // menu, so selections change only when focus really moves between components.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                "permanentFocusOwner", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent e) {
                if (e.getOldValue() instanceof JTextField) {
                    // Clearing the selection of the field that lost focus leaves no highlight
                    // behind in it.
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {
                            final JTextField oldTextField = (JTextField) e.getOldValue();
                            oldTextField.setSelectionStart(0);
                            oldTextField.setSelectionEnd(0);
                        }
                    });
                }
                if (e.getNewValue() instanceof JTextField) {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {
                            final JTextField textField = (JTextField) e.getNewValue();
                            // A value with exactly one digit after a decimal point or comma gets a
                            // trailing zero, e.g. "12,5" becomes "12,50" and "-.5" becomes "-.50";
                            // "12,50" and "12" do not match and stay as typed.
                            if (textField.getText().matches("^-?\\d*[\\.,]\\d$")) {
                                textField.setText(textField.getText() + "0");
                            }
                            // Selecting all text means the first keystroke in a freshly focused
                            // field replaces its content.
                            textField.selectAll();
                        }
                    });
                }
            }
        });
    }
}
