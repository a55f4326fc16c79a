package se.calrelix.venus.support.gui;

import org.netbeans.api.progress.ProgressHandle;

/**
 * Shows a task's progress with its message in the status line of the main window: running without
 * a measure until a percentage is set.
 */
public class SimpleProgressViewer implements ProgressViewer {

    private final ProgressHandle handle;
    private boolean started = false;
    private boolean determinate = false;

    public SimpleProgressViewer(String message) {
        handle = ProgressHandle.createHandle(message);
    }

    @Override
    public void start() {
        if (!started) {
            handle.start();
            started = true;
        }
    }

    @Override
    public void stop() {
        handle.finish();
    }

    /**
     * @param percentage 0 to 100
     */
    @Override
    public void setPercentage(int percentage) {
        if (!started) {
            handle.start(100);
            started = true;
        } else if (!determinate) {
            handle.switchToDeterminate(100);
        }
        determinate = true;
        handle.progress(Math.max(0, Math.min(100, percentage)));
    }
}
