/*
 * Runnable that starts a progress viewer when it is constructed and stops it after doTask, even
 * when doTask throws.
 */
package se.calrelix.venus.support.gui;

public abstract class VenusRunnable implements Runnable {
    private final ProgressViewer progressViewer;

    public VenusRunnable(String messageText) {
        // Progress is shown from the moment the object is created, not when run begins.
        progressViewer = new SimpleProgressViewer(messageText);
        progressViewer.start();
    }

    @Override
    public final void run() {
        try {
            doTask();
        } finally {
            progressViewer.stop();
        }
    }

    public abstract void doTask();
}
