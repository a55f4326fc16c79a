package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

/**
 * Element names of xCard (RFC 6351) and the building and reading of its property elements, shared
 * by the converters of this package.
 */
final class Xcard {

	static final String VCARDS = "vcards";
	static final String VCARD = "vcard";
	static final String PARAMETERS = "parameters";
	static final String TYPE = "type";
	static final String TEXT = "text";
	static final String URI = "uri";

	static final String FN = "fn";
	static final String N = "n";
	static final String ORG = "org";
	static final String ADR = "adr";
	static final String TEL = "tel";
	static final String EMAIL = "email";
	static final String URL = "url";
	static final String NOTE = "note";

	/**
	 * The components of the structured properties, in the order the vCard text gives them.
	 */
	static final List<String> N_COMPONENTS = Arrays.asList("surname", "given", "additional", "prefix", "suffix");
	static final List<String> ADR_COMPONENTS = Arrays.asList("pobox", "ext", "street", "locality", "region", "code", "country");

	private Xcard() {
	}

	static List<String> getComponentNames(String propertyName) {
		if (N.equals(propertyName)) {
			return N_COMPONENTS;
		}
		if (ADR.equals(propertyName)) {
			return ADR_COMPONENTS;
		}
		return null;
	}

	/**
	 * A property element such as &lt;tel&gt;&lt;parameters&gt;&lt;type&gt;&lt;text&gt;cell&lt;/text&gt;...
	 * Null when the name is not a valid element name.
	 */
	static XmlNode createProperty(String name, List<String> types, List<String> components) {
		if (!name.matches("[a-z][a-z0-9-]*")) {
			return null;
		}
		XmlNode property = NodeFactory.createNode(name);
		if (!types.isEmpty()) {
			XmlNode parameters = NodeFactory.createNode(PARAMETERS);
			XmlNode type = NodeFactory.createNode(TYPE);
			for (String value : types) {
				type.addChild(NodeFactory.createNode(TEXT, value));
			}
			parameters.addChild(type);
			property.addChild(parameters);
		}
		List<String> componentNames = getComponentNames(name);
		if (componentNames != null) {
			for (int i = 0; i < componentNames.size(); i++) {
				property.addChild(NodeFactory.createNode(componentNames.get(i), i < components.size() ? components.get(i) : ""));
			}
		} else if (ORG.equals(name)) {
			for (String component : components) {
				property.addChild(NodeFactory.createNode(TEXT, component));
			}
		} else {
			property.addChild(NodeFactory.createNode(URL.equals(name) ? URI : TEXT, join(components)));
		}
		return property;
	}

	/**
	 * The TYPE values of a property element, in lower case.
	 */
	static List<String> getTypes(XmlNode property) {
		List<String> result = new ArrayList<String>();
		if (property.hasChildNamed(PARAMETERS) && property.getChild(PARAMETERS).hasChildNamed(TYPE)) {
			for (XmlNode value : property.getChild(PARAMETERS).getChild(TYPE).getChildren(TEXT)) {
				result.add(text(value).toLowerCase());
			}
		}
		return result;
	}

	/**
	 * The values of a property element: its components for N and ADR, otherwise the text of each
	 * value element (there is one, except for ORG with its units).
	 */
	static List<String> getValues(XmlNode property) {
		List<String> result = new ArrayList<String>();
		List<String> componentNames = getComponentNames(property.getName());
		if (componentNames != null) {
			for (String componentName : componentNames) {
				result.add(property.hasChildNamed(componentName) ? text(property.getChild(componentName)) : "");
			}
		} else {
			for (XmlNode child : property.getChildren()) {
				if (!child.isCdata() && !PARAMETERS.equals(child.getName())) {
					result.add(text(child));
				}
			}
		}
		return result;
	}

	/**
	 * The first value of the first property with the given name and, when types are given, all
	 * of those types; null when there is none.
	 */
	static XmlNode findProperty(XmlNode vcard, String name, String... types) {
		for (XmlNode property : vcard.getChildren(name)) {
			if (getTypes(property).containsAll(Arrays.asList(types))) {
				return property;
			}
		}
		return null;
	}

	static String text(XmlNode node) {
		String text = node.getText();
		return text != null ? text : "";
	}

	private static String join(List<String> components) {
		StringBuilder result = new StringBuilder();
		for (String component : components) {
			if (result.length() > 0) {
				result.append(';');
			}
			result.append(component);
		}
		return result.toString();
	}

}
