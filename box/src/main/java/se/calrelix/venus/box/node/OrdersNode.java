/*
 * Groups orders under a node with the fixed label Ordrar, whatever the element holds.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class OrdersNode extends AbstractBoxNode {

	public OrdersNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName("Ordrar");
		setIcon("page_white_stack");
	}

}
