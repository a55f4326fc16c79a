package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a transaction row; the name is the row text, shown after account and amount.
 */
public class TransactionNode extends AbstractBoxNode {

	public TransactionNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("text") ? getXmlNode().getAttribute("text") : "");
		setIcon("page_white_text");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("text", name);
		super.setName(name);
	}

	public String getDisplayName() {
		return getXmlNode().getAttribute("account") + " " + getXmlNode().getAttribute("amount")
				+ (getName().equals("") ? "" : " " + getName());
	}

	public boolean canRename() {
		return true;
	}
}
