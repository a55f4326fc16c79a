/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml), written from this
 * project's callers: only the members they use.
 */
package se.digitman.lightxml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A whole XML document: the XML declaration (the head, whose attributes are version and
 * encoding), an optional document type declaration and the root element.
 */
public class XmlDocument {

    private final XmlNode head;
    private final XmlNode root;
    private DocumentTypeDeclaration documentTypeDeclaration;

    public XmlDocument(XmlNode root) {
        this.root = root;
        this.head = NodeFactory.createNode("xml");
        head.addAttribute("version", "1.0");
        head.addAttribute("encoding", "UTF-8");
    }

    public XmlNode getRoot() {
        return root;
    }

    /** The XML declaration; set its "encoding" attribute to name the encoding of the bytes. */
    public XmlNode getHead() {
        return head;
    }

    public void addDocumentTypeDeclaration(DocumentTypeDeclaration declaration) {
        this.documentTypeDeclaration = declaration;
    }

    /**
     * The document encoded in the given encoding, which should be the one named in the head.
     * @throws IllegalArgumentException if the encoding is unknown
     */
    public InputStream asInputStream(String encoding) {
        try {
            return new ByteArrayInputStream(toString().getBytes(encoding));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException("Unknown encoding " + encoding, ex);
        }
    }

    /** The document as XML text. */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("<?xml");
        for (String name : new String[] {"version", "encoding"}) {
            if (head.hasAttribute(name)) {
                result.append(' ').append(name).append("=\"").append(head.getAttribute(name)).append('"');
            }
        }
        result.append("?>\n");
        if (documentTypeDeclaration != null) {
            result.append(documentTypeDeclaration).append('\n');
        }
        root.write(result, 0);
        return result.append('\n').toString();
    }
}
