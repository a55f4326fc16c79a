/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml.transform), written
 * from this project's callers: only the members they use.
 */
package se.digitman.lightxml.transform;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Runs an XSL stylesheet (through the JDK's XSLT processor) over a document and reads the result
 * back as an {@link XmlNode}.
 */
public class XmlTransformer {

    private final String source;
    private final StreamSource stylesheet;

    public XmlTransformer(XmlNode source, StreamSource stylesheet) {
        this.source = source.toString();
        this.stylesheet = stylesheet;
    }

    public XmlTransformer(XmlDocument source, StreamSource stylesheet) {
        this.source = source.getRoot().toString();
        this.stylesheet = stylesheet;
    }

    /**
     * @return the root element of the transformation's result
     * @throws IllegalStateException if the stylesheet cannot be read or fails
     */
    public XmlNode process() {
        try {
            Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer(stylesheet);
            // The result is read back as XML, whatever output the stylesheet asks for.
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
            StringWriter result = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(source)), new StreamResult(result));
            return new DocumentToXmlNodeParser(result.toString()).parse();
        } catch (TransformerException ex) {
            throw new IllegalStateException("XSL transformation failed: " + ex.getMessageAndLocation(), ex);
        }
    }
}
