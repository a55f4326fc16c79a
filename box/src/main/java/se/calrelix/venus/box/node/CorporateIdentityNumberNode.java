package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a corporate identity number; renaming writes the element text.
 */
public class CorporateIdentityNumberNode extends TextElementNode {

	public CorporateIdentityNumberNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected String getLabel() {
		return "Organisationsnummer";
	}
}
