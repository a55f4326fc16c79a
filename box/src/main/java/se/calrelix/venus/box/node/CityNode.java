package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * Tree node for the city of an address; renaming writes the element text.
 */
public class CityNode extends TextElementNode {

	public CityNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected String getLabel() {
		return "Ort";
	}
}
