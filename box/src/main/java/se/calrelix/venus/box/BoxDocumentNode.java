package se.calrelix.venus.box;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

/**
 * The elements of a box document. Each constant knows its element name, so exporters, importers
 * and the preview all use the same names.
 */
public enum BoxDocumentNode {

	BOX("box"),
	IDENTIFIERS("identifiers"),
	ORGANISATION("organisation"),
	CORPORATE_IDENTITY_NUMBER("corporate-identity-number"),
	LOGOTYPE("logotype"),
	SEAT("seat"),
	ADDRESS("address"),
	CONTACT("contact"),
	ADDRESS_LINE("address-line"),
	ZIP("zip"),
	CITY("city"),
	COUNTRY("country"),
	PHONE("phone"),
	EMAIL_ADDRESS("email-address"),
	HOMEPAGE("homepage"),
	PROPERTIES("properties"),
	PROPERTY("property"),
	FINANCIAL_YEARS("financial-years"),
	YEAR("year"),
	ACCOUNTS("accounts"),
	ACCOUNT("account"),
	VOUCHER_NUMBER_SERIES("voucher-number-series"),
	VOUCHER("voucher"),
	TRANSACTION("transaction"),
	SUBSTITUTED_VOUCHER("substituted-voucher"),
	TAX_ACCOUNTS("tax-accounts"),
	TAX_ACCOUNT("tax-account"),
	CUSTOMERS("customers"),
	CUSTOMER("customer"),
	TERMS_OF_PAYMENT("terms-of-payment"),
	NOTE("note"),
	ARTICLES("articles"),
	ARTICLE_LIST("article-list"),
	ARTICLE("article"),
	DESCRIPTION("description"),
	ORDERS("orders"),
	ORDER("order"),
	CUSTOMER_DATA("customer-data"),
	ARTICLE_DATA("article-data"),
	BUSINESS_DOCUMENT("business-document"),
	BUSINESS_EVENT("business-event");

	private final String nodeName;

	private BoxDocumentNode(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public XmlNode createNode() {
		return NodeFactory.createNode(nodeName);
	}

	public XmlNode createNode(String text) {
		return NodeFactory.createNode(nodeName, text);
	}

	/**
	 * Gets the constant with the given element name, or null when no constant has that name.
	 */
	public static BoxDocumentNode getByNodeName(String nodeName) {
		for (BoxDocumentNode node : values()) {
			if (node.nodeName.equals(nodeName)) {
				return node;
			}
		}
		return null;
	}
}
