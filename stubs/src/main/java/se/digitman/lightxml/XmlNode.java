/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml), written from this
 * project's callers: only the members they use.
 */
package se.digitman.lightxml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.digitman.util.DateUtilities;

/**
 * An XML element with its attributes (in the order they were added) and its children, or a piece
 * of character data inside an element ({@link #isCdata()}). Created through {@link NodeFactory}
 * or by {@link DocumentToXmlNodeParser}; {@link #toString()} gives the element as XML text.
 */
public class XmlNode {

    static final String CDATA_NAME = "#cdata";

    private final String name;
    private final boolean cdata;
    private final StringBuilder text;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<XmlNode> children = new ArrayList<XmlNode>();
    private XmlNode parent;

    XmlNode(String name) {
        this.name = name;
        this.cdata = false;
        this.text = null;
    }

    private XmlNode(StringBuilder text) {
        this.name = CDATA_NAME;
        this.cdata = true;
        this.text = text;
    }

    /** The element name ("#cdata" for character data). */
    public String getName() {
        return name;
    }

    /** True for a piece of character data, false for an element. */
    public boolean isCdata() {
        return cdata;
    }

    public XmlNode getParent() {
        return parent;
    }

    /**
     * Sets an attribute, replacing any earlier value. A Date is written as yyyy-MM-dd, null as an
     * empty value and anything else by its toString().
     */
    public void addAttribute(String attributeName, Object value) {
        String stringValue;
        if (value == null) {
            stringValue = "";
        } else if (value instanceof Date) {
            stringValue = new DateUtilities((Date) value).toString();
        } else {
            stringValue = value.toString();
        }
        attributes.put(attributeName, stringValue);
    }

    /** The attribute's value, or null if the node has no such attribute. */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public boolean hasAttribute(String attributeName) {
        return attributes.containsKey(attributeName);
    }

    Map<String, String> getAttributes() {
        return attributes;
    }

    /** Appends a child. */
    public void addChild(XmlNode child) {
        addChild(children.size(), child);
    }

    /** Inserts a child at the given position among all children. */
    public void addChild(int index, XmlNode child) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(index, child);
        child.parent = this;
    }

    /** Appends the given nodes as children, in their order. */
    public void addChildren(Collection<? extends XmlNode> nodes) {
        for (XmlNode node : new ArrayList<XmlNode>(nodes)) {
            addChild(node);
        }
    }

    /** Removes the given child (the very node, not an equal one). */
    public void removeChild(XmlNode child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                children.remove(i);
                child.parent = null;
                return;
            }
        }
    }

    /** Appends character data after the present children. */
    public void addText(String textToAdd) {
        if (textToAdd == null || textToAdd.isEmpty()) {
            return;
        }
        if (!children.isEmpty() && children.get(children.size() - 1).cdata) {
            children.get(children.size() - 1).text.append(textToAdd);
        } else {
            XmlNode textNode = new XmlNode(new StringBuilder(textToAdd));
            children.add(textNode);
            textNode.parent = this;
        }
    }

    /** Replaces the character data directly inside this element by the given text. */
    public void setText(String newText) {
        for (XmlNode child : getChildren()) {
            if (child.cdata) {
                removeChild(child);
            }
        }
        addText(newText);
    }

    /**
     * The character data directly inside this element (for a character data node, its own text);
     * an empty string when there is none.
     */
    public String getText() {
        if (cdata) {
            return text.toString();
        }
        StringBuilder result = new StringBuilder();
        for (XmlNode child : children) {
            if (child.cdata) {
                result.append(child.text);
            }
        }
        return result.toString();
    }

    /** All children in document order, elements and character data alike. */
    public List<XmlNode> getChildren() {
        return new ArrayList<XmlNode>(children);
    }

    /** The child elements of the given name, in document order. */
    public List<XmlNode> getChildren(String childName) {
        List<XmlNode> result = new ArrayList<XmlNode>();
        for (XmlNode child : children) {
            if (!child.cdata && child.name.equals(childName)) {
                result.add(child);
            }
        }
        return result;
    }

    /** The first child element of the given name, or null. */
    public XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            if (!child.cdata && child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public boolean hasChildNamed(String childName) {
        return getChild(childName) != null;
    }

    /** The node as XML text. */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        write(result, 0);
        return result.toString();
    }

    /**
     * Writes the node. Elements holding only elements are indented, one child a line; an element
     * with character data is written on one line, so its text is kept as it is.
     */
    void write(StringBuilder out, int depth) {
        if (cdata) {
            out.append(escape(text.toString(), false));
            return;
        }
        out.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            out.append(' ').append(attribute.getKey()).append("=\"")
                    .append(escape(attribute.getValue(), true)).append('"');
        }
        if (children.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        boolean mixed = false;
        for (XmlNode child : children) {
            mixed |= child.cdata;
        }
        for (XmlNode child : children) {
            if (!mixed) {
                newLine(out, depth + 1);
            }
            child.write(out, mixed ? 0 : depth + 1);
        }
        if (!mixed) {
            newLine(out, depth);
        }
        out.append("</").append(name).append('>');
    }

    private static void newLine(StringBuilder out, int depth) {
        out.append('\n');
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
    }

    private static String escape(String value, boolean attribute) {
        StringBuilder result = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append(attribute ? "&quot;" : "\""); break;
                case '\n': result.append(attribute ? "&#10;" : "\n"); break;
                case '\r': result.append("&#13;"); break;
                case '\t': result.append(attribute ? "&#9;" : "\t"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
