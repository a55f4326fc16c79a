package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * Tree node for the zip code of an address; renaming writes the element text.
 */
public class ZipNode extends TextElementNode {

	public ZipNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected String getLabel() {
		return "Postnummer";
	}
}
