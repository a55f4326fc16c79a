/*
 * Reads customer data from an XML node: name, number, reference, payment and delivery terms,
 * country and addresses. Each address child is imported by CustomerAddressImporter and linked back
 * to the result. An address labelled "delivery" becomes the delivery address, and any other label,
 * or none, makes it the main address.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

/**
 * Customer data importer class.
 */
class CustomerDataImporter implements Importer<CustomerData> {

    private final XmlNode node;

    CustomerDataImporter(XmlNode node) {
        this.node = node;

    }

    @Override
    public CustomerData getDomainObject() {
        // The factory receives null, and every field set below comes from the node alone.
        CustomerData result = CustomerEntityFactory.createCustomerData(null);
        if (node.hasAttribute("name")) {
            result.setName(node.getAttribute("name"));
        } else {
            // A missing name becomes an empty string rather than staying unset.
            result.setName("");
        }
        if (node.hasAttribute("customer-number")) {
            // customer-number here and terms-of-payment below are parsed without fallback, so a
            // non-numeric value throws NumberFormatException.
            result.setNumber(Long.valueOf(node.getAttribute("customer-number")));
        }
        if (node.hasAttribute("reference")) {
            result.setReference(node.getAttribute("reference"));
        }
        if (node.hasAttribute("terms-of-payment")) {
            result.setTermsOfPayment(Integer.valueOf(node.getAttribute("terms-of-payment")));
        }
        if (node.hasAttribute("country")) {
            // Country.valueOf needs the exact enum constant name, with no case conversion or
            // lookup by name as in AddressImporter. Any other spelling throws
            // IllegalArgumentException.
            result.setCountry(Country.valueOf(node.getAttribute("country")));
        }
        if (node.hasAttribute("delivery-terms")) {
            result.setDeliveryTerms(node.getAttribute("delivery-terms"));
        }
        if (node.hasAttribute("delivery-method")) {
            result.setDeliveryMethod(node.getAttribute("delivery-method"));
        }
        if (node.hasChildNamed(BoxDocumentNode.ADDRESS.getNodeName())) {
            for (XmlNode addressNode : node.getChildren(BoxDocumentNode.ADDRESS.getNodeName())) {
                // Addresses are processed in document order, so when several share a role, the
                // last one replaces the earlier ones.
                if (addressNode.hasAttribute("label") && addressNode.getAttribute("label").equals("delivery")) {
                    CustomerAddress deliveryAddress = new CustomerAddressImporter(addressNode).getDomainObject();
                    deliveryAddress.setCustomerData(result);
                    result.setDeliveryAddress(deliveryAddress);
                } else {
                    CustomerAddress address = new CustomerAddressImporter(addressNode).getDomainObject();
                    address.setCustomerData(result);
                    result.setAddress(address);
                }
            }
        }
        return result;
    }
}
