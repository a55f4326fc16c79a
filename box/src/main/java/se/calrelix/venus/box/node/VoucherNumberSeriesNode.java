package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a voucher number series; the name is the series name, shown after its label.
 */
public class VoucherNumberSeriesNode extends AbstractBoxNode {

	public VoucherNumberSeriesNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("page_white_stack");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("name", name);
		super.setName(name);
	}

	public String getDisplayName() {
		return "Serie " + getXmlNode().getAttribute("label") + " - " + getName();
	}

	public boolean canRename() {
		return true;
	}
}
