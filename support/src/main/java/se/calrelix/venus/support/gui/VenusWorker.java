package se.calrelix.venus.support.gui;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Runs a task off the event thread while its progress shows in the status line, then updates the
 * GUI on the event thread: updateGui() after success, executeOnError(..) after a failure.
 */
public abstract class VenusWorker<T> extends SwingWorker<T, Void> {

    private static final String DEFAULT_PROGRESS_MESSAGE = "Arbetar...";

    private ProgressViewer progressViewer;

    /**
     * The task; runs off the event thread.
     */
    protected abstract T executeWorker() throws Exception;

    /**
     * Runs on the event thread after the task has succeeded.
     */
    protected void updateGui() {
    }

    /**
     * Runs on the event thread after the task has failed; shows the error.
     */
    protected void executeOnError(Exception ex) {
        VenusDialog.showErrorDialog(ex);
    }

    /**
     * The text shown with the progress while the task runs.
     */
    protected String getProgressMessage() {
        return DEFAULT_PROGRESS_MESSAGE;
    }

    @Override
    protected T doInBackground() throws Exception {
        String message = getProgressMessage();
        progressViewer = new SimpleProgressViewer(message != null ? message : DEFAULT_PROGRESS_MESSAGE);
        progressViewer.start();
        return executeWorker();
    }

    @Override
    protected void done() {
        if (progressViewer != null) {
            progressViewer.stop();
        }
        try {
            get();
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            executeOnError(cause instanceof Exception ? (Exception) cause : ex);
            return;
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return;
        } catch (CancellationException ex) {
            return;
        }
        updateGui();
    }
}
