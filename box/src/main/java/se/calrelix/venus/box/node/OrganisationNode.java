package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.ImportOrganisationAction;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * Tree node for the organisation; the name comes from the name attribute. Renaming before an
 * import lets an organisation be imported beside one of the same name.
 */
public class OrganisationNode extends AbstractBoxNode {

	public OrganisationNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("building");
		addAction(new ImportOrganisationAction(getXmlNode()));
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setNodeAttribute("name", name);
		super.setName(name);
	}

	public boolean canRename() {
		return true;
	}
}
