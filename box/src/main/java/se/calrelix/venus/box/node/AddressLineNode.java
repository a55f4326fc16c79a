package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * Tree node for one address line; renaming writes the element text.
 */
public class AddressLineNode extends TextElementNode {

	public AddressLineNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected String getLabel() {
		return "Adressrad";
	}
}
