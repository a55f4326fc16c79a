package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.digitman.lightxml.XmlNode;

/**
 * An address of a customer, or of the customer data on a document: address lines, zip, city and
 * country (enum name). The caller adds the label.
 */
class CustomerAddressNodeExporter extends DefaultXmlNodeExporter {
	private final CustomerAddress address;

	CustomerAddressNodeExporter() {
		this(null);
	}

	CustomerAddressNodeExporter(CustomerAddress address) {
		this.address = address;
	}

	/**
	 * Returns null when there is no address or it holds neither lines, zip nor city.
	 */
	@Override
	public XmlNode getXmlNode() {
		if (address == null || isEmpty(address.getLine1()) && isEmpty(address.getLine2()) && isEmpty(address.getLine3())
				&& isEmpty(address.getZip()) && isEmpty(address.getCity())) {
			return null;
		}
		return createAddressNodeFromFields(address.getLine1(), address.getLine2(), address.getLine3(),
				address.getZip(), address.getCity(),
				address.getCountry() != null ? address.getCountry().name() : null);
	}

	/**
	 * Empty lines are left out; zip and city are always written, country only when given.
	 */
	XmlNode createAddressNodeFromFields(String line1, String line2, String line3, String zip,
			String city, String countryName) {
		XmlNode result = BoxDocumentNode.ADDRESS.createNode();
		for (String line : new String[] { line1, line2, line3 }) {
			if (!isEmpty(line)) {
				result.addChild(BoxDocumentNode.ADDRESS_LINE.createNode(line));
			}
		}
		result.addChild(BoxDocumentNode.ZIP.createNode(zip != null ? zip : ""));
		result.addChild(BoxDocumentNode.CITY.createNode(city != null ? city : ""));
		if (countryName != null) {
			result.addChild(BoxDocumentNode.COUNTRY.createNode(countryName));
		}
		return result;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.equals("");
	}
}
