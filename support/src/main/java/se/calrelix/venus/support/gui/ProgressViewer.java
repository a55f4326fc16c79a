/*
 * Contract for a progress display, with start, stop and a percentage setter.
 */
package se.calrelix.venus.support.gui;

public interface ProgressViewer {
    void start();

    void stop();

    void setPercentage(int percentage);
}
