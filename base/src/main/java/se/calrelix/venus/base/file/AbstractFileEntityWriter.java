/*
 * Maps a file entity to a path under the user's home directory and offers the shared helpers that
 * concrete writers use to store its bytes there. getFile creates the parent directories and
 * returns the editable file, openInternally checks the name against a fixed suffix list, and
 * getStreamAsByteArray reads content fully into memory. Path building rejects any ".." segment in
 * the entity's file name.
 */
package se.calrelix.venus.base.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import se.calrelix.venus.core.domain.file.FileEntity;

/**
 * Abstract class for different writers of file entities.
 * 
 */
abstract class AbstractFileEntityWriter implements FileEntityWriter {
    
    public final static String FILES_ROOT = "/.blekonomi/files";
    public final static String ENCODING = "UTF-8";
    public final static String SIE_ENCODING = "Cp437";
    
    /**
     * Matching uses endsWith on the lower-cased name with no dot required, so for example
     * "notes.case" matches "se".
     */
    private final static String[] INTERNAL_FORMATS = new String[] {"box", "boxf", "se", "si" };

    private final FileEntity fileEntity;
    
    public AbstractFileEntityWriter(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }
    
    /**
     * Get the file object in the editable location (file system).
     * @return 
     */
    protected File getFile() {
        String editableFile = getEditableFilePath();
        // Example: ".../files/a/b.pdf" gives the directory ".../files/a/", which is created
        // together with any missing parents.
        String filePath = editableFile.substring(0, editableFile.lastIndexOf("/") + 1);
        File file = new File(filePath);
        file.mkdirs();
        return getEditableFile();
    }
    
    protected FileEntity getFileEntity() {
        return fileEntity;
    }
    
    @Override
    public File getEditableFile() {
        return new File(getEditableFilePath());
    }
    
    @Override
    public boolean openInternally() {
        for (String suffix : INTERNAL_FORMATS) {
            if (fileEntity.getFileName().toLowerCase(FileEntityWriterFactory.DEFAULT_LOCALE).endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
    
    protected static byte[] getStreamAsByteArray(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        final int BUF_SIZE = 256;
        byte[] buffer = new byte[BUF_SIZE];

        try {
            int bytesRead;
            // Reads in 256-byte chunks until read returns -1; the stream is closed only when
            // reading succeeds, and an IOException yields null.
            while ((bytesRead = inputStream.read(buffer)) > -1) {
                out.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            return out.toByteArray();
        } catch (IOException ex) {
            return null;
        }
    }
    
    private String getEditableFilePath() {
        String fileName = fileEntity.getFileName();
        // The name is split on both forward slashes and backslashes, and any ".." segment throws
        // before a path is built.
        for (String segment : fileName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        }
        // No separator is inserted after FILES_ROOT, so a name "/a.pdf" gives ".../files/a.pdf".
        return System.getProperty("user.home") + FILES_ROOT + fileName;
    }
}
