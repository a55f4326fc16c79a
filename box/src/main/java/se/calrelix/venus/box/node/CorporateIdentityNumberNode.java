package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for a corporate identity number; renaming writes the element text.
 */
public class CorporateIdentityNumberNode extends AbstractBoxNode {

	public CorporateIdentityNumberNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("page_white_text");
		addAction(new RenameNodeAction(this));
	}

	/**
	 * Writes the new text into the XML node before updating the name, keeping both in step.
	 */
	@Override
	public void setName(String name) {
		setNodeText(name);
		super.setName(name);
	}

	public String getDisplayName() {
		return "Organisationsnummer: " + getName();
	}

	public boolean canRename() {
		return true;
	}
}
