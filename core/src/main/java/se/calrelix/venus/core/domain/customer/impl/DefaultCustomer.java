/*
 * Maps a register customer to a JPA entity whose invoice and delivery addresses are owned,
 * cascaded one-to-one rows, and declares the named queries that look up customers and register
 * addresses. The address setters point each address back at this customer and label it by role,
 * and the address query depends on that back link. The annotations sit on fields, so JPA reads and
 * writes the fields directly and does not run the setters when it loads a customer. The customer
 * also serves as a drag-and-drop payload under one data flavor. Its equality compares every edited
 * field, so an edited copy can be told apart from the stored one.
 */
package se.calrelix.venus.core.domain.customer.impl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerList;
import se.calrelix.venus.core.domain.support.Country;

/**
 * A customer in the organisation's customer register.
 */
@Entity
@Table(name = "Customer")
@NamedQueries({
    // FIND_ALL_ADDRESSES keeps only addresses with a non-null customer, so it returns register
    // addresses and leaves out the copies held by order data, whose customer stays null.
    // GET_LAST_ADDED_CUSTOMER sorts by id descending, so its first row has the highest generated
    // id.
    @NamedQuery(name = Customer.FIND_BY_ID, query = "SELECT c FROM DefaultCustomer c WHERE c.id = :id"),
    @NamedQuery(name = Customer.FIND_BY_NUMBER, query = "SELECT c FROM DefaultCustomer c WHERE c.number = :number"),
    @NamedQuery(name = Customer.FIND_BY_NAME, query = "SELECT c FROM DefaultCustomer c WHERE c.name = :name ORDER BY c.number"),
    @NamedQuery(name = Customer.FIND_ALL, query = "SELECT c FROM DefaultCustomer c ORDER BY c.number"),
    @NamedQuery(name = Customer.FIND_ALL_ACTIVE, query = "SELECT c FROM DefaultCustomer c WHERE c.passive = false ORDER BY c.number"),
    @NamedQuery(name = Customer.FIND_ALL_ADDRESSES, query = "SELECT a FROM DefaultCustomerAddress a WHERE a.customer IS NOT NULL ORDER BY a.id"),
    @NamedQuery(name = Customer.GET_LAST_ADDED_CUSTOMER, query = "SELECT c FROM DefaultCustomer c ORDER BY c.id DESC"),
    @NamedQuery(name = Customer.GET_ALL_CUSTOMER_NUMBERS, query = "SELECT c.number FROM DefaultCustomer c WHERE c.number IS NOT NULL ORDER BY c.number")
})
public class DefaultCustomer implements Customer {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    // The unique constraint makes the database reject a second customer with the same number when
    // the change is flushed.
    @Column(unique = true)
    private Long number;

    private String name;

    private String corporateIdentityNumber;

    // Stored as the enum constant's name, so renaming a Country constant no longer matches rows
    // already saved. A new customer starts at DEFAULT_COUNTRY.
    @Enumerated(EnumType.STRING)
    private Country country = DEFAULT_COUNTRY;

    // With cascade ALL and orphanRemoval the address is saved and deleted together with the
    // customer, and an address replaced through the setter is deleted on flush. The foreign key
    // column is in the Customer table.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, targetEntity = DefaultCustomerAddress.class)
    private CustomerAddress invoiceAddress;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, targetEntity = DefaultCustomerAddress.class)
    private CustomerAddress deliveryAddress;

    private String homepage;

    private String emailAddress;

    private Integer termsOfPayment;

    private boolean passive = false;

    @Column(length = 100000)
    private String notes;

    private String reference;

    private String fax;

    private String mobile;

    private String phone;

    // Set when the object is constructed; for a customer loaded from the database, JPA overwrites
    // it with the stored value.
    @Temporal(TemporalType.TIMESTAMP)
    private Date created = new Date();

    // Set through the list's addCustomer. This field holds the link column that the list's
    // mappedBy collection reads back.
    @ManyToOne(targetEntity = DefaultCustomerList.class)
    private CustomerList customerList;

    public DefaultCustomer() {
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
    public Country getCountry() {
        return country;
    }

    @Override
    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public String getCorporateIdentityNumber() {
        return corporateIdentityNumber;
    }

    @Override
    public void setCorporateIdentityNumber(String identityNumber) {
        this.corporateIdentityNumber = identityNumber;
    }

    @Override
    public CustomerAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * The address is linked to this customer and labelled as a delivery address.
     */
    @Override
    public void setDeliveryAddress(CustomerAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
        // A null argument only clears the field; the old address keeps its customer link, but
        // orphanRemoval deletes it on flush.
        if (deliveryAddress != null) {
            // The back link fills the address's own customer column, which FIND_ALL_ADDRESSES
            // filters on. The label records the role because both addresses live in one table.
            deliveryAddress.setCustomer(this);
            deliveryAddress.setLabel(DELIVERY_ADDRESS_LABEL);
        }
    }

    @Override
    public CustomerAddress getInvoiceAddress() {
        return invoiceAddress;
    }

    /**
     * The address is linked to this customer and labelled as an invoice address.
     */
    @Override
    public void setInvoiceAddress(CustomerAddress invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
        // Same linking and labelling as the delivery setter, here with the invoice label.
        if (invoiceAddress != null) {
            invoiceAddress.setCustomer(this);
            invoiceAddress.setLabel(INVOICE_ADDRESS_LABEL);
        }
    }

    @Override
    public String getHomepage() {
        return homepage;
    }

    @Override
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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
    public boolean isPassive() {
        return passive;
    }

    @Override
    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public void setNotes(String notes) {
        this.notes = notes;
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
    public String getFax() {
        return fax;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setFax(String number) {
        this.fax = number;
    }

    @Override
    public void setMobile(String number) {
        this.mobile = number;
    }

    @Override
    public void setPhone(String number) {
        this.phone = number;
    }

    @Override
    public void setCustomerList(CustomerList customerList) {
        this.customerList = customerList;
    }

    public Date getCreated() {
        return created;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DATA_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // The call is made on the constant, so a null flavor gives false instead of a dereference
        // here, and getTransferData then throws.
        return DATA_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Returns this same object rather than a copy, so a drop target receives the live
        // customer.
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        // The hash depends only on id, so every unsaved customer hashes to 0 and the hash changes
        // once persist assigns an id.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Stored customers are equal when the id and every field the customer editor edits are equal
     * (the editor compares its edited copy with the stored customer); an unsaved one only equals
     * itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultCustomer other = (DefaultCustomer) obj;
        // A null id fails the check even against an identical customer, so two unsaved customers
        // are never equal. Addresses are compared with DefaultCustomerAddress.equals, which
        // ignores owners, so the check does not loop back into this customer. created and
        // customerList are not compared. Example: stored customer id 5 with passive false against
        // an edited copy with id 5 and passive true gives false.
        return id != null && id.equals(other.id) && same(number, other.number) && same(name, other.name)
                && same(corporateIdentityNumber, other.corporateIdentityNumber) && country == other.country
                && same(invoiceAddress, other.invoiceAddress) && same(deliveryAddress, other.deliveryAddress)
                && same(homepage, other.homepage) && same(emailAddress, other.emailAddress)
                && same(termsOfPayment, other.termsOfPayment) && passive == other.passive && same(notes, other.notes)
                && same(reference, other.reference) && same(fax, other.fax) && same(mobile, other.mobile)
                && same(phone, other.phone);
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and null is not equal to a value.
        return a == null ? b == null : a.equals(b);
    }
}
