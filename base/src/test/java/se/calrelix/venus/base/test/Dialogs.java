package se.calrelix.venus.base.test;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.function.Function;
import javax.swing.JDialog;

/**
 * Answers the dialogs the job tests meet as a user would, from a thread of its own, since a modal
 * dialog holds its caller until it closes.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Waits up to 20 seconds for a showing dialog for which the answer gives a step, and runs that
     * step on the event thread; the answer gives <code>null</code> for a dialog it does not want.
     */
    public static void answerNext(final Function<JDialog, Runnable> answer) {
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window window : Window.getWindows()) {
                    Runnable step = window instanceof JDialog && window.isShowing() ? answer.apply((JDialog) window) : null;
                    if (step != null) {
                        EventQueue.invokeLater(step);
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
