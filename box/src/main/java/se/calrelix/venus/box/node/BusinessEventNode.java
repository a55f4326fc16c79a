/*
 * Labels a business event node as date - type, adding the amount only when it is present and not
 * the exact text 0.0.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class BusinessEventNode extends AbstractBoxNode {

	public BusinessEventNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		final StringBuilder name = new StringBuilder();
		name.append(getXmlNode().getAttribute("date"));
		name.append(" - ");
		name.append(getXmlNode().getAttribute("type"));
		// The check compares text, so an amount written as 0 would still be shown.
		if (getXmlNode().hasAttribute("amount") && !getXmlNode().getAttribute("amount").equals("0.0")) {
			name.append(": ");
			name.append(getXmlNode().getAttribute("amount"));
		}
		setName(name.toString());
		setIcon("page");
	}
	
}
