package se.calrelix.venus.support.action;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Extends ActionListener, so implementations handle actionPerformed as well as processFile.
 */
public interface ImportActionListener extends ActionListener {
    /**
     * Returns a FileFilter able to determine what file extensions this listener can process, or null to allow all files.
     *
     * @return File filter suitable for import, or null if all are acceptable
     */
    FileFilter getFileFilter();

    void processFile(File file);
    
    boolean isEnabled();
}
