package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for an account; the name is the account name, shown after the account number.
 */
public class AccountNode extends AbstractBoxNode {

	public AccountNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("page_white");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("name", name);
		super.setName(name);
	}

	public String getDisplayName() {
		return getXmlNode().getAttribute("number") + " " + getName();
	}

	public boolean canRename() {
		return true;
	}
}
