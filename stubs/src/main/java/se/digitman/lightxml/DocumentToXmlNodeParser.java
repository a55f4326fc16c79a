/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml), written from this
 * project's callers: only the members they use.
 */
package se.digitman.lightxml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML document (through the JDK's DOM parser) into {@link XmlNode}s. Comments and
 * processing instructions are left out, and so is white space between elements; an external DTD
 * is not fetched.
 */
public class DocumentToXmlNodeParser {

    private final InputSource source;

    /** @param xml the XML text itself */
    public DocumentToXmlNodeParser(String xml) {
        this.source = new InputSource(new StringReader(xml));
    }

    /** @param stream the XML bytes; the encoding comes from the document */
    public DocumentToXmlNodeParser(InputStream stream) {
        this.source = new InputSource(stream);
    }

    public DocumentToXmlNodeParser(Reader reader) {
        this.source = new InputSource(reader);
    }

    /**
     * @return the root element
     * @throws IllegalArgumentException if the input is no well-formed XML or cannot be read
     */
    public XmlNode parse() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            factory.setCoalescing(true);
            factory.setIgnoringComments(true);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException ex) {
                }

                @Override
                public void error(SAXParseException ex) throws SAXException {
                    throw ex;
                }

                @Override
                public void fatalError(SAXParseException ex) throws SAXException {
                    throw ex;
                }
            });
            return toXmlNode(builder.parse(source).getDocumentElement());
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        } catch (SAXException ex) {
            throw new IllegalArgumentException("Not well-formed XML: " + ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new IllegalArgumentException("The XML could not be read: " + ex.getMessage(), ex);
        }
    }

    private static XmlNode toXmlNode(Element element) {
        XmlNode result = NodeFactory.createNode(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            result.addAttribute(attribute.getName(), attribute.getValue());
        }
        // White space between elements only counts where the element also holds other text.
        NodeList nodes = element.getChildNodes();
        List<Node> children = new ArrayList<Node>();
        boolean hasText = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add(node);
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                children.add(node);
                hasText |= !node.getNodeValue().trim().isEmpty();
            }
        }
        for (Node node : children) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                result.addChild(toXmlNode((Element) node));
            } else if (hasText) {
                result.addText(node.getNodeValue());
            }
        }
        return result;
    }
}
