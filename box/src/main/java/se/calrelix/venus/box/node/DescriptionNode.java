/*
 * Wraps description text as a tree node that gives a one-line summary for display and an HTML form
 * with line breaks.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class DescriptionNode extends AbstractBoxNode {

	private static final int LIMIT = 70;
	
	public DescriptionNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("page_white_text");
	}

	public String getDisplayName() {
		final String name = getName().replaceAll("\\[\\[", "").replaceAll("\\]\\]", "");
		// The pattern is a backslash followed by n, not a newline, and the summary is the text
		// before its first occurrence.
		if (name.contains("\\n")) {
			return name.substring(0, name.indexOf("\\n"));
		}
		if (name.length() > LIMIT) {
			// Cuts at the last space within the first 70 characters, or at 70 if there is none, so
			// a last early space at index 65 gives 65 characters.
			final int cut = name.substring(0, LIMIT).lastIndexOf(" ");
			return name.substring(0, cut >= 0 ? cut : LIMIT);
		}
		return name;
	}
	
	public String getShortDescription() {
		final String description = getXmlNode().getText().replaceAll("\\[\\[", "").replaceAll("\\]\\]", "");
		final StringBuilder buf = new StringBuilder("<html>");
		int count = 0;
		for (String s: description.replaceAll("<", "&lt;").replaceAll(">", "&gt;").split("\\\\n")) {
			if (count++ > 0) {
				buf.append("<br/>");
			}
			buf.append(s);
		}
		buf.append("</html>");
		return buf.toString();
	}
	
}
