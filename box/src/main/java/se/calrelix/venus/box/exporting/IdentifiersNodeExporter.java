package se.calrelix.venus.box.exporting;

import java.util.Date;

import se.calrelix.venus.box.BoxDocumentNode;
import se.digitman.lightxml.XmlNode;

/**
 * Tells what wrote the box document and when. Import does not read it.
 */
class IdentifiersNodeExporter extends DefaultXmlNodeExporter {

	static final String PROGRAM = "Venus";

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.IDENTIFIERS.createNode();
		result.addAttribute("program", PROGRAM);
		result.addAttribute("timestamp", TIMESTAMP_FORMAT.format(new Date()));
		return result;
	}
}
