/*
 * Labels an order node as Order followed by its number attribute, with a white page icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class OrderNode extends AbstractBoxNode {

	public OrderNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName("Order " + getXmlNode().getAttribute("number"));
		setIcon("page_white");
	}

}
