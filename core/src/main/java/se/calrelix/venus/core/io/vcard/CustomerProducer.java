package se.calrelix.venus.core.io.vcard;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

/**
 * Makes an unsaved customer of one xCard "vcard" element. The organisation (or else the formatted
 * name) gives the customer's name and the contact's name its reference; the postal address is the
 * invoice address and the parcel address the delivery address; a card with addresses of other
 * types gives its first address as invoice address.
 */
public class CustomerProducer {

	private final XmlNode vcardNode;

	public CustomerProducer(XmlNode vcardNode) {
		this.vcardNode = vcardNode;
	}

	public Customer parse() {
		Customer customer = CustomerEntityFactory.createCustomer();

		String organisation = first(Xcard.findProperty(vcardNode, Xcard.ORG));
		String formattedName = first(Xcard.findProperty(vcardNode, Xcard.FN));
		String contact = getContactName();
		customer.setName(!organisation.isEmpty() ? organisation : !formattedName.isEmpty() ? formattedName : contact);
		if (!contact.isEmpty() && !contact.equals(customer.getName())) {
			customer.setReference(contact);
		} else if (!organisation.isEmpty() && !formattedName.isEmpty() && !formattedName.equals(organisation)) {
			customer.setReference(formattedName);
		}

		XmlNode invoiceAddress = Xcard.findProperty(vcardNode, Xcard.ADR, "postal");
		XmlNode deliveryAddress = Xcard.findProperty(vcardNode, Xcard.ADR, "parcel");
		if (invoiceAddress == null) {
			for (XmlNode address : vcardNode.getChildren(Xcard.ADR)) {
				if (address != deliveryAddress) {
					invoiceAddress = address;
					break;
				}
			}
		}
		if (invoiceAddress != null) {
			if (customer.getInvoiceAddress() == null) {
				customer.setInvoiceAddress(CustomerEntityFactory.createAddress(Customer.INVOICE_ADDRESS_LABEL));
			}
			fillAddress(customer.getInvoiceAddress(), invoiceAddress);
		}
		if (deliveryAddress != null) {
			if (customer.getDeliveryAddress() == null) {
				customer.setDeliveryAddress(CustomerEntityFactory.createAddress(Customer.DELIVERY_ADDRESS_LABEL));
			}
			fillAddress(customer.getDeliveryAddress(), deliveryAddress);
		}

		for (XmlNode tel : vcardNode.getChildren(Xcard.TEL)) {
			List<String> types = Xcard.getTypes(tel);
			String number = first(tel);
			if (types.contains("fax")) {
				customer.setFax(isEmpty(customer.getFax()) ? number : customer.getFax());
			} else if (types.contains("cell")) {
				customer.setMobile(isEmpty(customer.getMobile()) ? number : customer.getMobile());
			} else {
				customer.setPhone(isEmpty(customer.getPhone()) ? number : customer.getPhone());
			}
		}
		customer.setEmailAddress(first(Xcard.findProperty(vcardNode, Xcard.EMAIL)));
		customer.setHomepage(first(Xcard.findProperty(vcardNode, Xcard.URL)));
		customer.setNotes(first(Xcard.findProperty(vcardNode, Xcard.NOTE)));
		return customer;
	}

	/**
	 * "Given Surname" of the N property, or "" when it names no one.
	 */
	private String getContactName() {
		XmlNode n = Xcard.findProperty(vcardNode, Xcard.N);
		if (n == null) {
			return "";
		}
		List<String> values = Xcard.getValues(n);
		return (values.get(1) + " " + values.get(0)).trim();
	}

	private void fillAddress(CustomerAddress address, XmlNode adr) {
		List<String> values = Xcard.getValues(adr);
		// pobox, ext, street, locality, region, code, country
		String street = values.get(2);
		String extended = values.get(1);
		if (street.isEmpty() && !values.get(0).isEmpty()) {
			street = values.get(0);
		}
		address.setLine1(street);
		address.setLine2(extended);
		address.setCity(values.get(3));
		address.setZip(values.get(5));
		Country country = toCountry(values.get(6));
		if (country != null) {
			address.setCountry(country);
		}
	}

	private static Country toCountry(String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (Country country : Country.values()) {
			if (name.equalsIgnoreCase(country.getName()) || name.equalsIgnoreCase(country.getCode())) {
				return country;
			}
		}
		return null;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * The first value of a property element, "" when there is none.
	 */
	private static String first(XmlNode property) {
		if (property == null) {
			return "";
		}
		List<String> values = Xcard.getValues(property);
		return values.isEmpty() ? "" : values.get(0).trim();
	}

}
