package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a financial year; the name is the start date (begins attribute). Renaming moves
 * the start date.
 */
public class YearNode extends AbstractBoxNode {

	public YearNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("begins"));
		setIcon("calendar_view_month");
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("begins", name);
		super.setName(name);
	}

	public String getDisplayName() {
		return "R\u00e4kenskaps\u00e5r " + getName() + " - " + getXmlNode().getAttribute("ends");
	}

	public boolean canRename() {
		return true;
	}
}
