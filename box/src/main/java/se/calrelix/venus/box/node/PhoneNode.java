/*
 * Shows a phone number as a renameable node whose icon follows its label attribute, and keeps
 * renames in the element's text.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

public class PhoneNode extends AbstractBoxNode {

	public PhoneNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	
	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		final String label = getXmlNode().hasAttribute("label") ? getXmlNode().getAttribute("label").toLowerCase(BoxLocale.getDefaultLocale()) : "";
		String icon = "telephone";
		// The checks run in this order, so a label containing both fax and mobil gets the fax
		// icon, and no label gives telephone.
		if (label.contains("fax")) {
			icon = "fax";
		} else if (label.contains("mobil")) {
			icon = "phone_Android";
		} else if (label.contains("skype")) {
			icon = "skype";
		}
		setIcon(icon);
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		// The text is written to the node before the inherited name update.
		setNodeText(name);
		super.setName(name);
	}

	public String getDisplayName() {
		return getXmlNode().hasAttribute("label") ? getXmlNode().getAttribute("label") : "Telefon: " + getName();
	}

	public boolean canRename() {
		return true;
	}
	
}
