/*
 * Shows a note's text as a tree node, with a short summary for display and an HTML form in which
 * each backslash-n becomes a line break.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class NoteNode extends AbstractBoxNode {

	private static final int LIMIT = 70;
	
	public NoteNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		setIcon("page");
	}

	public String getDisplayName() {
		if (getName().contains("\\n")) {
			return getName().substring(0, getName().indexOf("\\n"));
		}
		if (getName().length() > LIMIT) {
			// Breaks at the last space before the limit so words stay whole, and falls back to
			// exactly 70 characters.
			final int cut = getName().substring(0, LIMIT).lastIndexOf(" ");
			return getName().substring(0, cut >= 0 ? cut : LIMIT);
		}
		return getName();
	}

	public String getShortDescription() {
		final StringBuilder buf = new StringBuilder("<html>");
		int count = 0;
		for (String s: getXmlNode().getText().split("\\\\n")) {
			if (count++ > 0) {
				buf.append("<br/>");
			}
			buf.append(s);
		}
		buf.append("</html>");
		return buf.toString();
	}
	
}
