package se.calrelix.venus.box.node;

import java.io.File;

import se.calrelix.venus.box.action.ShowSourceFileAction;
import se.digitman.lightxml.XmlNode;

/**
 * Root of the box preview: the box element, named by the file it was read from.
 */
public class BoxRootNode extends AbstractBoxNode {

	public BoxRootNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("source-file") ? new File(getXmlNode().getAttribute("source-file")).getName() : "Box-fil");
		setIcon("box");
		addAction(new ShowSourceFileAction(getXmlNode()));
	}
}
