package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.meta.Address;
import se.digitman.lightxml.XmlNode;

/**
 * An address of the organisation itself, in the form AddressImporter reads. The caller adds the
 * label.
 */
class AddressNodeExporter extends DefaultXmlNodeExporter {
	private final Address address;

	AddressNodeExporter(Address address) {
		this.address = address;
	}

	/**
	 * Returns null when there is no address.
	 */
	@Override
	public XmlNode getXmlNode() {
		if (address == null) {
			return null;
		}
		XmlNode result = BoxDocumentNode.ADDRESS.createNode();
		for (String line : new String[] { address.getLine1(), address.getLine2(), address.getLine3() }) {
			if (line != null && !line.equals("")) {
				result.addChild(BoxDocumentNode.ADDRESS_LINE.createNode(line));
			}
		}
		if (address.getZip() != null) {
			result.addChild(BoxDocumentNode.ZIP.createNode(address.getZip()));
		}
		if (address.getCity() != null) {
			result.addChild(BoxDocumentNode.CITY.createNode(address.getCity()));
		}
		if (address.getCountry() != null) {
			result.addChild(BoxDocumentNode.COUNTRY.createNode(address.getCountry().name()));
		}
		return result;
	}
}
