/*
 * Writes the customer details held on a business document as an element with optional attributes
 * and up to two address children. Scalar values become attributes only when present and non-empty.
 * The invoice and delivery addresses are built by CustomerAddressNodeExporter from the separate
 * line, zip, city and country fields.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.digitman.lightxml.XmlNode;

class CustomerDataNodeExporter extends DefaultXmlNodeExporter {
	private final CustomerData customerData;
	
	CustomerDataNodeExporter(CustomerData customerData) {
		this.customerData = customerData;
	}
	
	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.CUSTOMER_DATA.createNode();
		if (customerData.getName() != null && !customerData.getName().equals("")) {
			result.addAttribute("name", customerData.getName());
		}
		// The linked customer is written as its number only.
		if (customerData.getCustomer() != null) {
			result.addAttribute("customer-number",
					String.valueOf(customerData.getCustomer().getNumber()));
		}
		if (customerData.getReference() != null && !customerData.getReference().equals("")) {
			result.addAttribute("reference", customerData.getReference());
		}
		if (customerData.getTermsOfPayment() != null) {
			result.addAttribute("terms-of-payment", customerData.getTermsOfPayment());
		}
		// The document's own country wins, the address's country is the fallback, and with neither
		// the attribute is omitted.
		if (customerData.getCountry() != null) {
			result.addAttribute("country", customerData.getCountry().name());
		} else if (customerData.getAddress() != null && customerData.getAddress().getCountry() != null) {
			result.addAttribute("country", customerData.getAddress().getCountry().name());
		}
		if (customerData.getDeliveryMethod() != null && !customerData.getDeliveryMethod().equals("")) {
			result.addAttribute("delivery-method", customerData.getDeliveryMethod());
		}
		if (customerData.getDeliveryTerms() != null && !customerData.getDeliveryTerms().equals("")) {
			result.addAttribute("delivery-terms", customerData.getDeliveryTerms());
		}
		if ((customerData.getAddressLine1() != null && !customerData.getAddressLine1().equals("")
				|| customerData.getAddressLine2() != null && !customerData.getAddressLine2().equals("")
				|| customerData.getAddressLine3() != null && !customerData.getAddressLine3().equals("")) &&
				(customerData.getZip() != null && !customerData.getZip().equals(""))) {
			// This uses the document's own country directly, without the address fallback applied
			// to the country attribute above.
			result.addChild(new CustomerAddressNodeExporter().createAddressNodeFromFields(
					customerData.getAddressLine1(), customerData.getAddressLine2(),
					customerData.getAddressLine3(), customerData.getZip(), customerData.getCity(),
					customerData.getCountry().name()));
		}
		if ((customerData.getDeliveryAddressLine1() != null && !customerData.getDeliveryAddressLine1().equals("")
				|| customerData.getDeliveryAddressLine2() != null && !customerData.getDeliveryAddressLine2().equals("")
				|| customerData.getDeliveryAddressLine3() != null && !customerData.getDeliveryAddressLine3().equals("")) &&
				customerData.getDeliveryZip() != null && !customerData.getDeliveryZip().equals("")) {
			XmlNode addressNode = new CustomerAddressNodeExporter().createAddressNodeFromFields(
					customerData.getDeliveryAddressLine1(), customerData.getDeliveryAddressLine2(),
					customerData.getDeliveryAddressLine3(), customerData.getDeliveryZip(),
					customerData.getDeliveryCity(), customerData.getDeliveryCountry().name());
			// Only the delivery address is labelled; the invoice address child carries no label.
			addressNode.addAttribute("label", "delivery");
			result.addChild(addressNode);
		}
		return result;
	}
}
