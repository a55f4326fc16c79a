package se.calrelix.venus.box.importing;

import se.digitman.lightxml.XmlNode;

/**
 * Holds functionality for representation of text node lines and other similar stuff.
 */
public abstract class DefaultImporter {

    /**
     * Returns text from a node with line breaks added. Substitutes escaped line breaks (a backslash
     * followed by n) with real line break characters.
     * @param node the node holding the text
     * @return the text
     */
    protected String handleLineBreaks(XmlNode node) {
        // The backslash is escaped for both Java and the regex, so the four characters a, \, n, b
        // become two lines.
        return node.getText().replaceAll("\\\\n", "\n");
    }
}
