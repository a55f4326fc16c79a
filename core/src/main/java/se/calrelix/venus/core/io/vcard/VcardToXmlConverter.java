package se.calrelix.venus.core.io.vcard;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.service.exception.ServiceException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Reads a file of vCards (version 2.1 or 3.0 text) into xCard XML: a "vcards" root with one
 * "vcard" child per card, each property an element named after it in lower case (RFC 6351). A
 * file that already holds xCard XML is parsed as it is.
 */
public class VcardToXmlConverter {

	private final File file;

	public VcardToXmlConverter(File file) {
		this.file = file;
	}

	public XmlDocument parse() {
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ServiceException("Filen " + file.getName() + " kunde inte läsas", e);
		}
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		if (text.trim().startsWith("<")) {
			return new XmlDocument(new DocumentToXmlNodeParser(text.trim()).parse());
		}
		return new XmlDocument(parseText(text));
	}

	/**
	 * Builds the "vcards" node from vCard text.
	 */
	static XmlNode parseText(String text) {
		XmlNode root = NodeFactory.createNode(Xcard.VCARDS);
		XmlNode card = null;
		for (String line : unfold(text)) {
			int colon = indexOfUnquoted(line, ':');
			if (colon < 0) {
				continue;
			}
			String[] nameAndParameters = splitUnquoted(line.substring(0, colon), ';');
			String name = nameAndParameters[0].trim().toLowerCase();
			// A group prefix such as "item1.tel" is dropped.
			name = name.substring(name.lastIndexOf('.') + 1);
			String value = line.substring(colon + 1);
			if (name.equals("begin") && value.trim().equalsIgnoreCase("vcard")) {
				card = NodeFactory.createNode(Xcard.VCARD);
				root.addChild(card);
			} else if (name.equals("end")) {
				card = null;
			} else if (card != null && !name.equals("version")) {
				XmlNode property = Xcard.createProperty(name, getTypes(nameAndParameters), splitComponents(value));
				if (property != null) {
					card.addChild(property);
				}
			}
		}
		return root;
	}

	/**
	 * Joins folded lines: a line break followed by a space or tab continues the line before.
	 */
	private static List<String> unfold(String text) {
		List<String> result = new ArrayList<String>();
		for (String line : text.split("\r\n|\r|\n")) {
			if ((line.startsWith(" ") || line.startsWith("\t")) && !result.isEmpty()) {
				result.set(result.size() - 1, result.get(result.size() - 1) + line.substring(1));
			} else if (!line.trim().isEmpty()) {
				result.add(line);
			}
		}
		return result;
	}

	/**
	 * The TYPE parameter values in lower case, from "TYPE=work,voice" or the bare "WORK" of vCard 2.1.
	 */
	private static List<String> getTypes(String[] nameAndParameters) {
		List<String> types = new ArrayList<String>();
		for (int i = 1; i < nameAndParameters.length; i++) {
			String parameter = nameAndParameters[i].trim();
			int equals = parameter.indexOf('=');
			String values;
			if (equals < 0) {
				values = parameter;
			} else if (parameter.substring(0, equals).trim().equalsIgnoreCase("type")) {
				values = parameter.substring(equals + 1);
			} else {
				continue;
			}
			for (String type : values.replace("\"", "").split(",")) {
				if (!type.trim().isEmpty()) {
					types.add(type.trim().toLowerCase());
				}
			}
		}
		return types;
	}

	/**
	 * Splits a value into its components at unescaped semicolons and removes the escapes.
	 */
	private static List<String> splitComponents(String value) {
		List<String> result = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				current.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (c == ';') {
				result.add(current.toString());
				current.setLength(0);
			} else {
				current.append(c);
			}
		}
		result.add(current.toString());
		return result;
	}

	private static int indexOfUnquoted(String line, char wanted) {
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == wanted && !quoted) {
				return i;
			}
		}
		return -1;
	}

	private static String[] splitUnquoted(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == separator && !quoted) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

}
