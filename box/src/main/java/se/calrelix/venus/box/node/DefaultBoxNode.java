/*
 * Names a generic tree node from its element. The name starts with a Swedish label looked up by
 * element name, or the raw element name when none is listed. It then adds the first present of the
 * name, key or label attributes and, for an element without child elements, its trimmed text. The
 * icon tells leaves apart from elements that have child elements.
 */
package se.calrelix.venus.box.node;

import java.util.HashMap;
import java.util.Map;

import se.digitman.lightxml.XmlNode;

/**
 * Node for any element without a node class of its own. It shows a Swedish label for the element
 * and, where there is one, the element's name attribute or text.
 */
public class DefaultBoxNode extends AbstractBoxNode {

	/**
	 * Keyed by element name; names not listed here appear as they are.
	 */
	private static final Map<String, String> labels;

	static {
		labels = new HashMap<String, String>();
		labels.put("box", "Box-fil");
		labels.put("identifiers", "Identifierare");
		labels.put("seat", "S\u00e4te");
		labels.put("logotype", "Logotyp");
		labels.put("address", "Adress");
		labels.put("contact", "Kontakt");
		labels.put("country", "Land");
		labels.put("email-address", "E-post");
		labels.put("homepage", "Hemsida");
		labels.put("properties", "Inst\u00e4llningar");
		labels.put("property", "Inst\u00e4llning");
		labels.put("financial-years", "R\u00e4kenskaps\u00e5r");
		labels.put("accounts", "Konton");
		labels.put("tax-accounts", "Momskonton");
		labels.put("tax-account", "Momskonto");
		labels.put("customer", "Kund");
		labels.put("terms-of-payment", "Betalningsvillkor");
		labels.put("articles", "Artiklar");
		labels.put("article-list", "Artikellista");
		labels.put("customer-data", "Kunduppgifter");
		labels.put("article-data", "Artikelrad");
		labels.put("business-document", "Faktura");
	}

	public DefaultBoxNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		String label = labels.containsKey(getXmlNode().getName()) ? labels.get(getXmlNode().getName()) : getXmlNode().getName();
		StringBuilder name = new StringBuilder(label);
		// Only one attribute is shown: name wins over key, and key over label. For example, an
		// address element with label="invoice" shows as "Adress: invoice".
		if (getXmlNode().hasAttribute("name")) {
			name.append(": ").append(getXmlNode().getAttribute("name"));
		} else if (getXmlNode().hasAttribute("key")) {
			name.append(": ").append(getXmlNode().getAttribute("key"));
		} else if (getXmlNode().hasAttribute("label")) {
			name.append(": ").append(getXmlNode().getAttribute("label"));
		}
		String text = getXmlNode().getText();
		// Text is added only for elements without child elements, and never for logotype. For
		// example, a country element with text " SE " shows as "Land - SE".
		if (text != null && !text.trim().equals("") && getElementChildren(getXmlNode()).isEmpty() && !"logotype".equals(getXmlNode().getName())) {
			name.append(" - ").append(text.trim());
		}
		setName(name.toString());
		// The same empty-children test picks Children.LEAF in AbstractBoxNode, so the leaf icon
		// goes with nodes that cannot expand.
		setIcon(getElementChildren(getXmlNode()).isEmpty() ? "page_white" : "page_white_stack");
	}
}
