package se.calrelix.venus.customer.gui;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps file extensions to icon names.
 *
 */
public class FileCustomerPanelFactory {

    /**
     * Keys are lowercase suffixes without the dot, values are icon names. Several suffixes share
     * one icon, e.g. "se" and "si"; unlisted suffixes have no entry.
     */
    private static final Map<String, String> icons = new HashMap<String, String>();

	static {
    	icons.put("docx", "page_white_word");
    	icons.put("txt", "page_white_text");
    	icons.put("csv", "page_white_text");
    	icons.put("se", "sie_document_diagonal");
    	icons.put("si", "sie_document_diagonal");
    	icons.put("box", "box");
    	icons.put("boxf", "box");
    	icons.put("xml", "page_code");
    	icons.put("rtf", "page_white_text");
    	icons.put("svg", "image");
    	icons.put("odt", "document_image");
    	icons.put("zip", "compress");
    	icons.put("jar", "compress");
	}

    /**
     * The icon name for a file suffix (any case, without the dot), or null when none is listed.
     */
    public static String getIconName(String suffix) {
        return icons.get(suffix.toLowerCase());
    }
    
}
