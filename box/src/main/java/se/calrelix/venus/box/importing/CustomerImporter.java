/*
 * Builds a Customer with contact details, notes, and invoice and delivery addresses from an XML
 * customer node. Attributes supply country, name, reference, the passive flag and number. Child
 * nodes supply phones, identity number, homepage, email, payment terms, notes and addresses.
 * Missing text children become empty strings. Both addresses start as factory defaults and are
 * replaced by imported addresses whose label matches.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

/**
 * Customer importer class.
 */
class CustomerImporter extends DefaultImporter implements Importer<Customer> {

    private final XmlNode node;

    CustomerImporter(XmlNode node) {
        this.node = node;

    }

    @Override
    public Customer getDomainObject() {
        Customer result = CustomerEntityFactory.createCustomer();
        if (node.hasAttribute("country")) {
            // The country must be an exact enum constant name, or Country.valueOf throws
            // IllegalArgumentException. Without the attribute, the CustomerAddress default country
            // is used.
            result.setCountry(Country.valueOf(node.getAttribute("country")));
        } else {
            result.setCountry(CustomerAddress.DEFAULT_COUNTRY);
        }
        if (node.hasAttribute("name")) {
            result.setName(node.getAttribute("name"));
        } else {
            result.setName("");
        }
        // An empty reference is skipped, so the factory's value stays in place.
        if (node.hasAttribute("reference") && !node.getAttribute("reference").equals("")) {
            result.setReference(node.getAttribute("reference"));
        }
        // Only "true" or "1" mark the customer passive. Any other value leaves the flag as the
        // factory created it.
        if (node.hasAttribute("passive") && (node.getAttribute("passive").equals("true") || node.getAttribute("passive").equals("1"))) {
            result.setPassive(true);
        }
        if (node.hasChildNamed(BoxDocumentNode.PHONE.getNodeName())) {
            for (XmlNode phoneNode : node.getChildren(BoxDocumentNode.PHONE.getNodeName())) {
                // Calling equals on the literal gives false for a null label. An unlabelled phone
                // node, or one with any label other than mobile or fax, therefore becomes the main
                // phone. Repeated roles keep the last node.
                if ("mobile".equals(phoneNode.getAttribute("label"))) {
                    result.setMobile(phoneNode.getText());
                } else if ("fax".equals(phoneNode.getAttribute("label"))) {
                    result.setFax(phoneNode.getText());
                } else {
                    result.setPhone(phoneNode.getText());
                }
            }
        }
        if (node.hasAttribute("number")) {
            result.setNumber(Long.valueOf(node.getAttribute("number")));
        }
        // Each optional text child is checked with getChild against null, and an absent child
        // stores an empty string instead of leaving the field unset.
        if (node.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()) != null) {
            result.setCorporateIdentityNumber(node.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()).getText());
        } else {
            result.setCorporateIdentityNumber("");
        }
        if (node.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()) != null) {
            result.setHomepage(node.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()).getText());
        } else {
            result.setHomepage("");
        }
        if (node.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()) != null) {
            result.setEmailAddress(node.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()).getText());
        } else {
            result.setEmailAddress("");
        }
        if (node.getChild(BoxDocumentNode.TERMS_OF_PAYMENT.getNodeName()) != null) {
            result.setTermsOfPayment(Integer.valueOf(node.getChild(BoxDocumentNode.TERMS_OF_PAYMENT.getNodeName()).getText())); // May throw NumberFormatException
        } else {
            result.setTermsOfPayment(0); // Fallback when the node is missing
        }
        if (node.hasChildNamed(BoxDocumentNode.NOTE.getNodeName())) {
            result.setNotes(handleLineBreaks(node.getChild(BoxDocumentNode.NOTE.getNodeName())));
        }

        // Default addresses, replaced by imported ones with a matching label
        CustomerAddress invoiceAddress = CustomerEntityFactory.createAddress("invoice");
        CustomerAddress deliveryAddress = CustomerEntityFactory.createAddress("delivery");
        for (XmlNode addressNode : node.getChildren(BoxDocumentNode.ADDRESS.getNodeName())) {
            CustomerAddress address = new CustomerAddressImporter(addressNode).getDomainObject();
            address.setCustomer(result);
            // Both English and Swedish labels are accepted for each role. An address with any
            // other label is imported and linked to the customer, but it is then discarded. With
            // several matches, the last one is kept.
            if (address.getLabel().equals("invoice") || address.getLabel().equals("Faktureringsaddress")) {
                invoiceAddress = address;
            } else if (address.getLabel().equals("delivery") || address.getLabel().equals("Leveransaddress")) {
                deliveryAddress = address;
            }
        }
        result.setInvoiceAddress(invoiceAddress);
        result.setDeliveryAddress(deliveryAddress);
        return result;
    }
}
