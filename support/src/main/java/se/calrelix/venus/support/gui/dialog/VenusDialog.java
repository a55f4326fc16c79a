package se.calrelix.venus.support.gui.dialog;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

/**
 * Base class of the application's dialogs, and the common message, question and input dialogs.
 * The static methods may be called from any thread; the dialogs are shown on the event thread and
 * the caller waits for the answer.
 */
public class VenusDialog extends JDialog {

    private static final String TITLE = "BL Ekonomi";
    private static final Logger LOG = Logger.getLogger(VenusDialog.class.getName());

    /**
     * The button a dialog was closed with.
     */
    public enum Result {
        OK, CANCEL, YES, NO, HELP
    }

    public VenusDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Shows a message; the text may be HTML.
     */
    public static void showMessageDialog(final String message) {
        onEventThread(new Callable<Void>() {
            @Override
            public Void call() {
                JOptionPane.showMessageDialog(getMainWindow(), message, TITLE, JOptionPane.INFORMATION_MESSAGE);
                return null;
            }
        });
    }

    /**
     * Tells the user that something went wrong, with the error's message, and logs the error.
     */
    public static void showErrorDialog(final Throwable error) {
        LOG.log(Level.INFO, null, error);
        onEventThread(new Callable<Void>() {
            @Override
            public Void call() {
                String message = error.getLocalizedMessage() != null ? error.getLocalizedMessage() : error.getClass().getSimpleName();
                JOptionPane.showMessageDialog(getMainWindow(), "Ett fel har uppstått: " + message, TITLE, JOptionPane.ERROR_MESSAGE);
                return null;
            }
        });
    }

    /**
     * Asks a yes/no question. Closing the dialog answers NO.
     */
    public static Result showYesNoDialog(final String question) {
        return onEventThread(new Callable<Result>() {
            @Override
            public Result call() {
                Object[] options = {"Ja", "Nej"};
                int answer = JOptionPane.showOptionDialog(getMainWindow(), question, TITLE, JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                return answer == 0 ? Result.YES : Result.NO;
            }
        });
    }

    /**
     * Shows the login dialog and returns it, closed, for its result and fields.
     */
    public static LoginDialog showLoginDialog() {
        return onEventThread(new Callable<LoginDialog>() {
            @Override
            public LoginDialog call() {
                LoginDialog dialog = new LoginDialog(getMainWindow(), true);
                dialog.setVisible(true);
                return dialog;
            }
        });
    }

    /**
     * Asks for a line of text; the returned dialog's getText() is null if the user cancelled.
     */
    public static TextInputDialog showTextInputDialog(final String message, final String initialText) {
        return onEventThread(new Callable<TextInputDialog>() {
            @Override
            public TextInputDialog call() {
                TextInputDialog dialog = new TextInputDialog(getMainWindow(), message, initialText);
                dialog.setVisible(true);
                return dialog;
            }
        });
    }

    /**
     * Lets the user choose a file to save to, starting in the given directory. The returned
     * chooser's selected file is null if the user cancelled.
     */
    public static JFileChooser showFileChooserDialog(final String directory) {
        return onEventThread(new Callable<JFileChooser>() {
            @Override
            public JFileChooser call() {
                JFileChooser chooser = new JFileChooser(directory != null ? new File(directory) : null);
                if (chooser.showSaveDialog(getMainWindow()) != JFileChooser.APPROVE_OPTION) {
                    chooser.setSelectedFile(null);
                }
                return chooser;
            }
        });
    }

    /**
     * Asks for an e-mail's recipient, subject and text.
     * @param message the instruction shown above the fields
     * @param subject the subject to start with, or null
     * @param content the text to start with, or null
     */
    public static EmailDialog showEmailDialog(final String message, final String subject, final String content) {
        return onEventThread(new Callable<EmailDialog>() {
            @Override
            public EmailDialog call() {
                EmailDialog dialog = new EmailDialog(getMainWindow(), message, subject, content);
                dialog.setVisible(true);
                return dialog;
            }
        });
    }

    static Frame getMainWindow() {
        return WindowManager.getDefault().getMainWindow();
    }

    private static <T> T onEventThread(final Callable<T> task) {
        final AtomicReference<T> result = new AtomicReference<T>();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(task.call());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                throw new IllegalStateException(ex.getCause());
            }
        }
        return result.get();
    }
}
