/*
 * Represents an article element as a tree node named by its name attribute, and renders its
 * optional description child as HTML.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class ArticleNode extends AbstractBoxNode {

	public ArticleNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("book");
	}

	/**
	 * Returns null when there is no description child or its text is null or empty.
	 */
	public String getShortDescription() {
		if (getXmlNode().hasChildNamed("description")) {
			if (getXmlNode().getChild("description").getText() != null && !getXmlNode().getChild("description").getText().equals("")) {
				String descr = getXmlNode().getChild("description").getText().replaceAll("\\[\\[", "").replaceAll("\\]\\]", "");
				descr = descr.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
				// A backslash followed by n becomes a line break, so a\nb yields
				// <html>a<br/>b</html>.
				descr = "<html>" + descr.replaceAll("\\\\n", "<br/>");
				descr += "</html>";
				return descr;
			}
		}
		return null;
	}	
	
}
