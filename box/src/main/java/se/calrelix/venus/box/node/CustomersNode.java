package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.ImportCustomersAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for the customers of a box; its action imports them into the open organisation.
 */
public class CustomersNode extends AbstractBoxNode {

	public CustomersNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Kunder");
		setIcon("group");
		addAction(new ImportCustomersAction(getXmlNode()));
	}
}
