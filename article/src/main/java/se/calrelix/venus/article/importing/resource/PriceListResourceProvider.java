package se.calrelix.venus.article.importing.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

/**
 * The price-list template library. The user's own copy, written by the template dialog to
 * ~/.blekonomi/options, is read when it exists; otherwise the library shipped beside this class.
 */
public enum PriceListResourceProvider {

    TEMPLATES("price-list-templates.xml", "Mallar för import av prislistor");
    private String resource;
    private String label;
    public static final String ENCODING = "UTF-8";

    private PriceListResourceProvider(String resource, String label) {
        this.resource = resource;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns null only if the encoding is rejected.
     */
    public XmlDocument getResourceDocument() {
        try {
            return new XmlDocument(new DocumentToXmlNodeParser(getReader()).parse());
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    private Reader getReader() throws UnsupportedEncodingException {
        return new InputStreamReader(getStream(), ENCODING);
    }

    private InputStream getStream() {
        File localFile = new File(System.getProperty("user.home") + "/.blekonomi/options/" + resource);
        if (localFile.isFile()) {
            try {
                return new FileInputStream(localFile);
            } catch (FileNotFoundException ex) {
            }
        }
        return new ResourceStreamFactory().getStream(resource);
    }

    private class ResourceStreamFactory extends se.digitman.util.ResourceStreamFactory {
    };
}
