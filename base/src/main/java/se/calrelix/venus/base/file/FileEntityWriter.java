package se.calrelix.venus.base.file;

import java.io.File;

/**
 * Interface for different writers of file entities.
 * 
 */
public interface FileEntityWriter {
    
    /**
     * Get the editable file that can be opened.
     * @return editable copy of the file
     */
    File getEditableFile();
    
    /**
     * Writes the file entity's content to the location returned by getEditableFile.
     */
    void write();
    
    /**
     * Check if this file can be opened within BL Ekonomi.
     * @return true if the file can be opened for editing within the application
     */
    public boolean openInternally();
}
