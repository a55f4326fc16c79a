/*
 * Serialises a customer record as an element with number, name and country attributes and a
 * sequence of optional children. The children are the corporate identity number, invoice and
 * delivery addresses, phone numbers, email, homepage, terms of payment and notes. They are added
 * in that fixed order, and an empty string is treated the same as null.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.digitman.lightxml.XmlNode;

class CustomerNodeExporter extends DefaultXmlNodeExporter {
	private final Customer customer;
	
	CustomerNodeExporter(Customer customer) {
		this.customer = customer;
	}
	
	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.CUSTOMER.createNode();
		result.addAttribute("number", String.valueOf(customer.getNumber()));
		result.addAttribute("name", customer.getName());
		result.addAttribute("country", customer.getCountry().name());
		if (customer.getReference() != null && !customer.getReference().equals("")) {
			result.addAttribute("reference", customer.getReference());
		}
		// Passive is written only when true; an active customer has no passive attribute at all.
		if (customer.isPassive()) {
			result.addAttribute("passive", "true");
		}
		if (customer.getCorporateIdentityNumber() != null &&
				!customer.getCorporateIdentityNumber().equals("")) {
			result.addChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.
					createNode(customer.getCorporateIdentityNumber()));
		}
		// The address exporter can return null, in which case no invoice address child is added;
		// otherwise the child is labelled invoice.
		XmlNode invoiceAddressNode = new CustomerAddressNodeExporter(
				customer.getInvoiceAddress()).getXmlNode();
		if (invoiceAddressNode != null) {
			invoiceAddressNode.addAttribute("label", "invoice");
			result.addChild(invoiceAddressNode);
		}
		XmlNode deliveryAddressNode = new CustomerAddressNodeExporter(
				customer.getDeliveryAddress()).getXmlNode();
		if (deliveryAddressNode != null) {
			deliveryAddressNode.addAttribute("label", "delivery");
			result.addChild(deliveryAddressNode);
		}
		// Phone, mobile and fax all use the same PHONE element and are told apart only by their
		// label attribute.
		if (customer.getPhone() != null && !customer.getPhone().equals("")) {
			XmlNode phoneNode = BoxDocumentNode.PHONE.
					createNode(customer.getPhone());
			phoneNode.addAttribute("label", "phone");
			result.addChild(phoneNode);
		}
		if (customer.getMobile() != null && !customer.getMobile().equals("")) {
			XmlNode mobileNode = BoxDocumentNode.PHONE.
					createNode(customer.getMobile());
			mobileNode.addAttribute("label", "mobile");
			result.addChild(mobileNode);
		}
		if (customer.getFax() != null && !customer.getFax().equals("")) {
			XmlNode faxNode = BoxDocumentNode.PHONE.
					createNode(customer.getFax());
			faxNode.addAttribute("label", "fax");
			result.addChild(faxNode);
		}
		if (customer.getEmailAddress() != null && !customer.getEmailAddress().equals("")) {
			result.addChild(BoxDocumentNode.EMAIL_ADDRESS.
					createNode(customer.getEmailAddress()));
		}
		if (customer.getHomepage() != null && !customer.getHomepage().equals("")) {
			result.addChild(BoxDocumentNode.HOMEPAGE.
					createNode(customer.getHomepage()));
		}
		// Terms of payment is written whenever it is set, with no empty check, as its
		// String.valueOf text.
		if (customer.getTermsOfPayment() != null) {
			result.addChild(BoxDocumentNode.TERMS_OF_PAYMENT.
					createNode(String.valueOf(customer.getTermsOfPayment())));
		}
		// Notes go through handleLinebreaks, so each newline is stored as a backslash followed by
		// n.
		if (customer.getNotes() != null && !customer.getNotes().equals("")) {
			result.addChild(BoxDocumentNode.NOTE.
					createNode(handleLinebreaks(customer.getNotes())));
		}
		return result;
	}
}
