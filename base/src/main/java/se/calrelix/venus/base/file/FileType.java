/*
 * Enumerates attachment file types, each binding a lower-case suffix to an icon name and a zipped
 * flag; BOX and BOXF share one icon but differ in that flag.
 */
package se.calrelix.venus.base.file;

// TODO: Include supported file types in this enum.

/**
 * List of supported file types when opening attachments for editing.
 * 
 */
public enum FileType {
    
    /**
     * Icon names carry no path or extension, and several types share one, such as CSV, RTF and TXT
     * with page_white_text.
     */
    BOX("box", "box", true),
    BOXF("boxf", "box", false),
    CSV("csv", "page_white_text", false),
    DOCX("docx", "page_white_word", true),
    JAR("jar", "compress", true),
    ODS("ods", "document_image", true),
    ODT("odt", "document_image", true),
    RTF("rtf", "page_white_text", false),
    SE("se", "sie_document_diagonal", false),
    SI("si", "sie_document_diagonal", false),
    SVG("svg", "image", false),
    TXT("txt", "page_white_text", false),
    XML("xml", "page_code", false),
    XLSX("xlsx", "page_white_excel", false),
    ZIP("zip", "compress", true);
    
    private FileType(String suffix, String icon, boolean isZipped) {
        this.suffix = suffix;
        this.icon = icon;
        this.isZipped = isZipped;
    }
    
    private String suffix;
    private String icon;
    private boolean isZipped;
}
