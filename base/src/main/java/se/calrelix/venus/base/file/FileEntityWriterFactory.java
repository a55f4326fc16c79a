package se.calrelix.venus.base.file;

import java.util.Locale;

import se.calrelix.venus.core.domain.file.FileEntity;

/**
 * Factory class for getting the right file entity writer for writing
 * a file entity.
 * 
 */
public abstract class FileEntityWriterFactory {

    // Default formats
    static final String[] DEFAULT_FORMATS = new String[] { "abc", "box", "boxf", "csv", "doc", "docx", "gif", "jar", "jpeg", "jpg", "ods", "odt", "pdf", "png", "rtf", "se", "si", "svg", "txt", "xls", "xlsx", "xml", "zip" };
    
    // Formats that are recognized but are not supported. Make sure no format is near identical
    // as the supported formats or files will not be opened.
    static final String[] UNSUPPORTED_FORMATS = new String[] { };
    
    /**
     * A fixed locale keeps suffix lower-casing independent of the platform default locale.
     */
    static final Locale DEFAULT_LOCALE = new Locale("SV");
    
    /**
     * Get the file entity writer that can handle the provided format.
     * @param fileEntity the file entity to check the file name of
     * @return a file entity writer that can handle the file
     */
    public static FileEntityWriter getFileEntityWriter(FileEntity fileEntity) {
        // The first matching suffix wins. Suffixes carry no dot, so any name ending in those
        // letters matches.
        for (String suffix : DEFAULT_FORMATS) {
            if (fileEntity.getFileName().toLowerCase(DEFAULT_LOCALE).endsWith(suffix)) {
                return new DefaultFileEntityWriter(fileEntity);
            }
        }
        for (String suffix : UNSUPPORTED_FORMATS) {
            if (fileEntity.getFileName().toLowerCase(DEFAULT_LOCALE).endsWith(suffix)) {
                throw new RuntimeException("Unsupported file format");
            }
        }
        // Returns null when no list matches, so callers must handle a missing writer.
        return null;
    }
}
