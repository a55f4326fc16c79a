/*
 * Holds the customer details of one order as a separate entity: name, number, reference, terms of
 * payment, delivery method and delivery terms, plus invoice and delivery addresses stored as
 * cascaded child rows. The flat address getters read through to those rows and fall back to "" or
 * the default country when a row or field is missing. The flat setters create the row on the first
 * write and link and label it through setAddress or setDeliveryAddress. The order owns the order
 * link, so setInvoice only changes the in-memory reference. Equality covers the data fields and
 * the address contents, but not the order or the register customer.
 */
package se.calrelix.venus.core.domain.customer.impl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.InvoicingProperties;

/**
 * The customer's data on one order. The addresses are copies owned by this object; the flat
 * address setters create them when missing.
 */
@Entity
@Table(name = "CustomerData")
public class DefaultCustomerData implements CustomerData {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name = "";

    private Long number;

    private String reference = "";

    /**
     * The default is taken from the invoicing settings each time an object is constructed.
     * createCustomerData replaces it only when the customer has terms of its own.
     */
    private Integer termsOfPayment = Integer.valueOf(InvoicingProperties.TERMS_OF_PAYMENT.getDefaultValue());

    /**
     * Can be set to null; the getter turns null into "".
     */
    private String deliveryMethod = "";

    private String deliveryTerms = "";

    /**
     * Replacing an address through its setter deletes the old row on flush. These rows belong to
     * this data, not to the register customer.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, targetEntity = DefaultCustomerAddress.class)
    private CustomerAddress address;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, targetEntity = DefaultCustomerAddress.class)
    private CustomerAddress deliveryAddress;

    /**
     * No cascade is declared, so saving the data never saves the linked register customer.
     */
    @ManyToOne(targetEntity = DefaultCustomer.class)
    private Customer customer;

    /**
     * This is the inverse side: the foreign key is in the order's table, so only the order's
     * customerData field decides what is stored.
     */
    @OneToOne(mappedBy = "customerData", targetEntity = DefaultOrder.class)
    private Order order;

    public DefaultCustomerData() {
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Long getNumber() {
        return number;
    }

    @Override
    public void setNumber(Long number) {
        this.number = number;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public Integer getTermsOfPayment() {
        return termsOfPayment;
    }

    @Override
    public void setTermsOfPayment(Integer termsOfPayment) {
        this.termsOfPayment = termsOfPayment;
    }

    @Override
    public String getDeliveryMethod() {
        // Null becomes "", so an unset method and an empty one look the same to callers and to
        // equals.
        return deliveryMethod != null ? deliveryMethod : "";
    }

    @Override
    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    @Override
    public String getDeliveryTerms() {
        return deliveryTerms != null ? deliveryTerms : "";
    }

    @Override
    public void setDeliveryTerms(String deliveryTerms) {
        this.deliveryTerms = deliveryTerms;
    }

    @Override
    public CustomerAddress getAddress() {
        return address;
    }

    /**
     * The address becomes this data's invoice address.
     */
    @Override
    public void setAddress(CustomerAddress address) {
        this.address = address;
        if (address != null) {
            // Only the customerData back link is set, and the address's customer field is left as
            // it was. The label is forced, so an address made for the delivery role is relabelled
            // here as an invoice address.
            address.setCustomerData(this);
            address.setLabel(Customer.INVOICE_ADDRESS_LABEL);
        }
    }

    @Override
    public CustomerAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * The address becomes this data's delivery address.
     */
    @Override
    public void setDeliveryAddress(CustomerAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
        if (deliveryAddress != null) {
            deliveryAddress.setCustomerData(this);
            deliveryAddress.setLabel(Customer.DELIVERY_ADDRESS_LABEL);
        }
    }

    /**
     * Creates and attaches an empty invoice address on the first flat write, so writing even null
     * or "" makes the row exist. Example: setCity("Town") on fresh data gives an invoice-labelled
     * address with city "Town", the other text fields "", and the default country.
     */
    private CustomerAddress invoiceAddressForUpdate() {
        if (address == null) {
            setAddress(new DefaultCustomerAddress(Customer.INVOICE_ADDRESS_LABEL));
        }
        return address;
    }

    /**
     * Delivery counterpart of the invoice helper, with the same create-on-first-write behaviour.
     */
    private CustomerAddress deliveryAddressForUpdate() {
        if (deliveryAddress == null) {
            setDeliveryAddress(new DefaultCustomerAddress(Customer.DELIVERY_ADDRESS_LABEL));
        }
        return deliveryAddress;
    }

    private static String text(String value) {
        // Turns null into "" so that no flat getter returns null, even after a field was set to
        // null.
        return value != null ? value : "";
    }

    @Override
    public String getAddressLine1() {
        // With no invoice address this returns "" without creating one; only the setters create
        // it.
        return address != null ? text(address.getLine1()) : "";
    }

    @Override
    public void setAddressLine1(String line) {
        invoiceAddressForUpdate().setLine1(line);
    }

    @Override
    public String getAddressLine2() {
        return address != null ? text(address.getLine2()) : "";
    }

    @Override
    public void setAddressLine2(String line) {
        invoiceAddressForUpdate().setLine2(line);
    }

    @Override
    public String getAddressLine3() {
        return address != null ? text(address.getLine3()) : "";
    }

    @Override
    public void setAddressLine3(String line) {
        invoiceAddressForUpdate().setLine3(line);
    }

    @Override
    public String getZip() {
        return address != null ? text(address.getZip()) : "";
    }

    @Override
    public void setZip(String zip) {
        invoiceAddressForUpdate().setZip(zip);
    }

    @Override
    public String getCity() {
        return address != null ? text(address.getCity()) : "";
    }

    @Override
    public void setCity(String city) {
        invoiceAddressForUpdate().setCity(city);
    }

    @Override
    public Country getCountry() {
        // Falls back to DEFAULT_COUNTRY when there is no address and also when the address country
        // was set to null. Example: after setCountry(null), getCountry() returns Country.SE.
        return address != null && address.getCountry() != null ? address.getCountry() : CustomerAddress.DEFAULT_COUNTRY;
    }

    @Override
    public void setCountry(Country country) {
        invoiceAddressForUpdate().setCountry(country);
    }

    @Override
    public String getDeliveryAddressLine1() {
        return deliveryAddress != null ? text(deliveryAddress.getLine1()) : "";
    }

    @Override
    public void setDeliveryAddressLine1(String line) {
        deliveryAddressForUpdate().setLine1(line);
    }

    @Override
    public String getDeliveryAddressLine2() {
        return deliveryAddress != null ? text(deliveryAddress.getLine2()) : "";
    }

    @Override
    public void setDeliveryAddressLine2(String line) {
        deliveryAddressForUpdate().setLine2(line);
    }

    @Override
    public String getDeliveryAddressLine3() {
        return deliveryAddress != null ? text(deliveryAddress.getLine3()) : "";
    }

    @Override
    public void setDeliveryAddressLine3(String line) {
        deliveryAddressForUpdate().setLine3(line);
    }

    @Override
    public String getDeliveryZip() {
        return deliveryAddress != null ? text(deliveryAddress.getZip()) : "";
    }

    @Override
    public void setDeliveryZip(String zip) {
        deliveryAddressForUpdate().setZip(zip);
    }

    @Override
    public String getDeliveryCity() {
        return deliveryAddress != null ? text(deliveryAddress.getCity()) : "";
    }

    @Override
    public void setDeliveryCity(String city) {
        deliveryAddressForUpdate().setCity(city);
    }

    @Override
    public Country getDeliveryCountry() {
        // Same fallback for the delivery address: no address, or a null country, gives
        // DEFAULT_COUNTRY.
        return deliveryAddress != null && deliveryAddress.getCountry() != null ? deliveryAddress.getCountry() : CustomerAddress.DEFAULT_COUNTRY;
    }

    @Override
    public void setDeliveryCountry(Country country) {
        deliveryAddressForUpdate().setCountry(country);
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Invoice getInvoice() {
        // Reaches the invoice through the linked order; returns null when no order is linked.
        return order != null ? order.getInvoice() : null;
    }

    @Override
    public void setInvoice(Invoice invoice) {
        // Only the invoice's order is kept, not the invoice itself. A null invoice, or an invoice
        // without an order, clears the link.
        this.order = invoice != null ? invoice.getOrder() : null;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public String toString() {
        // Returns the name as it is; it can be null after setName(null).
        return name;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The hash uses number and name only. Both are compared in equals, so equal objects get
        // the same hash.
        hash = 31 * hash + (number != null ? number.hashCode() : 0);
        hash = 31 * hash + (name != null ? name.hashCode() : 0);
        return hash;
    }

    /**
     * Equal when id and every data field, the addresses included, are equal; order and customer
     * are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultCustomerData other = (DefaultCustomerData) obj;
        // Delivery method and terms are read through their getters, so null equals "". Addresses
        // are compared by id and content without owners, which keeps the comparison from looping
        // back into this object. Example: two freshly constructed objects without addresses are
        // equal, because id, number and both addresses are null and the rest hold the same
        // defaults.
        return same(id, other.id) && same(name, other.name) && same(number, other.number)
                && same(reference, other.reference) && same(termsOfPayment, other.termsOfPayment)
                && same(getDeliveryMethod(), other.getDeliveryMethod()) && same(getDeliveryTerms(), other.getDeliveryTerms())
                && same(address, other.address) && same(deliveryAddress, other.deliveryAddress);
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality: two nulls are equal.
        return a == null ? b == null : a.equals(b);
    }
}
