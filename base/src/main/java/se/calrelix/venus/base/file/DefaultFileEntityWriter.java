/*
 * Writes a file entity's whole content as raw bytes to its editable location, creating parent
 * directories first through getFile.
 */
package se.calrelix.venus.base.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import se.calrelix.venus.core.domain.file.FileEntity;

/**
 * Default file entity writer that just writes bytes.
 * 
 */
public class DefaultFileEntityWriter extends AbstractFileEntityWriter {

    public DefaultFileEntityWriter(FileEntity fileEntity) {
        super(fileEntity);
    }

    @Override
    public void write() {
        // Try-with-resources closes the stream; any IOException is rethrown unchecked.
        try (FileOutputStream output = new FileOutputStream(getFile())) {
            output.write(getStreamAsByteArray(getFileEntity().getContentAsStream()));
        }
        catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
