/*
 * Stand-in for outside code that no registry serves (se.digitman.lightxml), written from this
 * project's callers: only the members they use.
 */
package se.digitman.lightxml;

/**
 * The &lt;!DOCTYPE&gt; line of an {@link XmlDocument}, naming the document's root element and its DTD.
 */
public class DocumentTypeDeclaration {

    /** Whether the DTD is named by a public identifier and address, or by its address alone. */
    public enum IdentifierDeclaration {
        PUBLIC, SYSTEM
    }

    private XmlDocument document;
    private IdentifierDeclaration identifierDeclaration = IdentifierDeclaration.SYSTEM;
    private String publicIdentifier;
    private String dtd;

    /** The document whose root element the declaration names. */
    public void setDocument(XmlDocument document) {
        this.document = document;
    }

    public void setIdentifierDeclaration(IdentifierDeclaration identifierDeclaration) {
        this.identifierDeclaration = identifierDeclaration;
    }

    public void setPublicIdentifier(String publicIdentifier) {
        this.publicIdentifier = publicIdentifier;
    }

    /** The address (system identifier) of the DTD. */
    public void setDtd(String dtd) {
        this.dtd = dtd;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("<!DOCTYPE ");
        result.append(document.getRoot().getName());
        if (identifierDeclaration == IdentifierDeclaration.PUBLIC) {
            result.append(" PUBLIC \"").append(publicIdentifier).append('"');
            if (dtd != null) {
                result.append(" \"").append(dtd).append('"');
            }
        } else if (dtd != null) {
            result.append(" SYSTEM \"").append(dtd).append('"');
        }
        return result.append('>').toString();
    }
}
