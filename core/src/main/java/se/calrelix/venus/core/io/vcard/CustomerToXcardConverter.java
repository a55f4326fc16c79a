/*
 * Builds a one-card xCard tree from a customer. parse adds the properties in a fixed order. add
 * always writes FN, N and ORG, even when they are empty. addIfSet skips blank optional values, and
 * addAddress skips an address that is absent or entirely empty. Every element is built by
 * Xcard.createProperty, which lays out the named components for N and ADR.
 */
package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Turns a customer into an xCard document: a "vcards" root with one "vcard". The customer's name
 * is the formatted name and the organisation, its reference the contact's name, the invoice
 * address the postal address and the delivery address the parcel address.
 */
public class CustomerToXcardConverter {

	private final Customer customer;

	public CustomerToXcardConverter(Customer customer) {
		this.customer = customer;
	}

	public XmlDocument parse() {
		XmlNode root = NodeFactory.createNode(Xcard.VCARDS);
		XmlNode vcard = NodeFactory.createNode(Xcard.VCARD);
		root.addChild(vcard);

		String name = value(customer.getName());
		add(vcard, Xcard.FN, Collections.<String>emptyList(), name);
		// The single component lands in the surname slot and every other N component is empty, so
		// CustomerProducer's "given surname" join reads the reference back unchanged.
		add(vcard, Xcard.N, Collections.<String>emptyList(), value(customer.getReference()));
		add(vcard, Xcard.ORG, Collections.<String>emptyList(), name);
		addAddress(vcard, customer.getInvoiceAddress(), "postal");
		addAddress(vcard, customer.getDeliveryAddress(), "parcel");
		addIfSet(vcard, Xcard.TEL, Arrays.asList("work", "voice"), customer.getPhone());
		addIfSet(vcard, Xcard.TEL, Arrays.asList("cell"), customer.getMobile());
		addIfSet(vcard, Xcard.TEL, Arrays.asList("work", "fax"), customer.getFax());
		addIfSet(vcard, Xcard.EMAIL, Arrays.asList("internet"), customer.getEmailAddress());
		addIfSet(vcard, Xcard.URL, Collections.<String>emptyList(), customer.getHomepage());
		addIfSet(vcard, Xcard.NOTE, Collections.<String>emptyList(), customer.getNotes());
		return new XmlDocument(root);
	}

	private void addAddress(XmlNode vcard, CustomerAddress address, String type) {
		if (address == null) {
			return;
		}
		String country = address.getCountry() != null ? address.getCountry().getName() : "";
		// The order follows ADR_COMPONENTS, with pobox and region always empty. For example, an
		// address with only city "Lund" gives ["", "", "", "Lund", "", "", ""] and is still
		// written.
		List<String> components = Arrays.asList("", value(address.getLine2()), value(address.getLine1()),
				value(address.getCity()), "", value(address.getZip()), country);
		// The loop only checks whether any component is non-empty. The first non-empty one writes
		// the whole list once and returns, so an address with every field empty adds no ADR.
		for (String component : components) {
			if (!component.isEmpty()) {
				vcard.addChild(Xcard.createProperty(Xcard.ADR, Arrays.asList(type), components));
				return;
			}
		}
	}

	private void addIfSet(XmlNode vcard, String name, List<String> types, String value) {
		// Only the blank check trims; the value is written untrimmed.
		if (value != null && !value.trim().isEmpty()) {
			add(vcard, name, types, value);
		}
	}

	private void add(XmlNode vcard, String name, List<String> types, String value) {
		List<String> components = new ArrayList<String>();
		components.add(value);
		vcard.addChild(Xcard.createProperty(name, types, components));
	}

	/**
	 * Maps null to "" so that createProperty never receives a null component.
	 */
	private static String value(String value) {
		return value != null ? value : "";
	}

}
