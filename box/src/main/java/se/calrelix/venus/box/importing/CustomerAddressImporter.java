package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.meta.Address;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms an address node into a customer address. Lines, zip, city and country are read as
 * for the organisation's addresses; the label attribute becomes the label, "invoice" when missing.
 */
class CustomerAddressImporter implements Importer<CustomerAddress> {

    private final XmlNode node;

    CustomerAddressImporter(XmlNode node) {
        this.node = node;
    }

    @Override
    public CustomerAddress getDomainObject() {
        CustomerAddress result = CustomerEntityFactory.createAddress(
                node.hasAttribute("label") ? node.getAttribute("label") : "invoice");
        Address address = new AddressImporter(node).getDomainObject();
        result.setLine1(address.getLine1());
        result.setLine2(address.getLine2());
        result.setLine3(address.getLine3());
        if (node.hasChildNamed(BoxDocumentNode.ZIP.getNodeName())) {
            result.setZip(address.getZip());
        }
        if (node.hasChildNamed(BoxDocumentNode.CITY.getNodeName())) {
            result.setCity(address.getCity());
        }
        if (address.getCountry() != null) {
            result.setCountry(address.getCountry());
        }
        return result;
    }
}
