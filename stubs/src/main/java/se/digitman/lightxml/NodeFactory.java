/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml), written from this
 * project's callers: only the members they use.
 */
package se.digitman.lightxml;

/**
 * Creates elements.
 */
public class NodeFactory {

    private NodeFactory() {
    }

    /** An empty element of the given name. */
    public static XmlNode createNode(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("An element needs a name");
        }
        return new XmlNode(name);
    }

    /** An element of the given name holding the given text (none if the text is null). */
    public static XmlNode createNode(String name, String text) {
        XmlNode result = createNode(name);
        result.addText(text);
        return result;
    }
}
