/*
 * Serialises one vcard element. parse writes BEGIN and VERSION, then each child as
 * NAME;TYPE=a,b:values, then END, and passes every line through append for folding. Values come
 * from Xcard.getValues, so N and ADR always give all of their components, joined by semicolons.
 */
package se.calrelix.venus.core.io.vcard;

import java.util.List;

import se.digitman.lightxml.XmlNode;

/**
 * Writes one xCard "vcard" element as vCard 3.0 text (RFC 2426): escaped values, lines folded at
 * 75 characters, CRLF line ends.
 */
public class XcardToVcardConverter {

	private static final String CRLF = "\r\n";

	private final XmlNode vcardNode;

	public XcardToVcardConverter(XmlNode vcardNode) {
		this.vcardNode = vcardNode;
	}

	public String parse() {
		StringBuilder result = new StringBuilder();
		append(result, "BEGIN:VCARD");
		append(result, "VERSION:3.0");
		for (XmlNode property : vcardNode.getChildren()) {
			// A fixed 3.0 version line has already been written, and cdata children carry no
			// property.
			if (property.isCdata() || property.getName().equals("version")) {
				continue;
			}
			StringBuilder line = new StringBuilder(property.getName().toUpperCase());
			List<String> types = Xcard.getTypes(property);
			if (!types.isEmpty()) {
				line.append(";TYPE=");
				for (int i = 0; i < types.size(); i++) {
					line.append(i > 0 ? "," : "").append(types.get(i));
				}
			}
			line.append(':');
			List<String> values = Xcard.getValues(property);
			for (int i = 0; i < values.size(); i++) {
				line.append(i > 0 ? ";" : "").append(escape(values.get(i)));
			}
			append(result, line.toString());
		}
		append(result, "END:VCARD");
		return result.toString();
	}

	private static String escape(String value) {
		// The backslash is escaped first so that the backslashes added for ; , and newlines are
		// not doubled. CRLF is replaced before LF so that it becomes a single \n.
		return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
				.replace("\r\n", "\\n").replace("\n", "\\n");
	}

	/**
	 * Appends the line, folded so that no line is longer than 75 characters.
	 */
	private static void append(StringBuilder result, String line) {
		int start = 0;
		int width = 75;
		while (line.length() - start > width) {
			result.append(line, start, start + width).append(CRLF).append(' ');
			start += width;
			// Continuation lines begin with a space, so each one takes 74 characters to stay at
			// 75. For example, a 200-character line splits into 75, then 1+74, then 1+51.
			width = 74;
		}
		result.append(line.substring(start)).append(CRLF);
	}

}
