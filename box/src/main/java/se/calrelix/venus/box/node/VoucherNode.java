package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a voucher or a substituted voucher; the name is the voucher text (label
 * attribute), shown after the number and date.
 */
public class VoucherNode extends AbstractBoxNode {

	public VoucherNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("label") ? getXmlNode().getAttribute("label") : "");
		setIcon("page");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("label", name);
		super.setName(name);
	}

	public String getDisplayName() {
		return getXmlNode().getAttribute("number") + " " + getXmlNode().getAttribute("voucher-date") + " " + getName();
	}

	public boolean canRename() {
		return true;
	}
}
