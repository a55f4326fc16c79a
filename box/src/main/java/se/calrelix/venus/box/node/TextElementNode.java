package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for an element whose text is its value (an address line, a city, ...); renaming
 * writes the element text.
 */
public abstract class TextElementNode extends AbstractBoxNode {

	public TextElementNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	/**
	 * The label shown before the value.
	 */
	protected abstract String getLabel();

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
		return getLabel() + ": " + getName();
	}

	public boolean canRename() {
		return true;
	}
}
