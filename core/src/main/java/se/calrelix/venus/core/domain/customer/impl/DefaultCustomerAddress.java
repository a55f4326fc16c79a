/*
 * Stores one postal address row, owned either by a register customer or by one order's customer
 * data. The text fields default to empty strings so they start out non-null. copy() clones the id
 * and address fields but neither owner, and the entity factory then clears the id so the copy is
 * saved as a new row. Equality and the comma-joined text form look only at the address contents
 * and never at an owner.
 */
package se.calrelix.venus.core.domain.customer.impl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.support.Country;

@Entity
@Table(name = "CustomerAddress")
public class DefaultCustomerAddress implements CustomerAddress {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    /**
     * The owners' setters set this to the invoice or delivery label. It takes part in both
     * equality and the hash.
     */
    private String label;
    private String line1 = "";
    private String line2 = "";
    private String line3 = "";
    private String zip = "";
    private String city = "";

    @Enumerated(EnumType.STRING)
    private Country country = DEFAULT_COUNTRY;

    /**
     * Filled only for a register address; FIND_ALL_ADDRESSES picks register addresses by a
     * non-null value here.
     */
    @ManyToOne(targetEntity = DefaultCustomer.class)
    private Customer customer;

    /**
     * Filled for a copy held by customer data. Neither owner is set on a fresh copy until an
     * owner's setter links it.
     */
    @ManyToOne(targetEntity = DefaultCustomerData.class)
    private CustomerData customerData;

    public DefaultCustomerAddress() {
    }

    public DefaultCustomerAddress(String label) {
        this.label = label;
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
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLine1() {
        return line1;
    }

    @Override
    public void setLine1(String line1) {
        this.line1 = line1;
    }

    @Override
    public String getLine2() {
        return line2;
    }

    @Override
    public void setLine2(String line2) {
        this.line2 = line2;
    }

    @Override
    public String getLine3() {
        return line3;
    }

    @Override
    public void setLine3(String line3) {
        this.line3 = line3;
    }

    @Override
    public String getZip() {
        return zip;
    }

    @Override
    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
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
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public CustomerData getCustomerData() {
        return customerData;
    }

    @Override
    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    @Override
    public CustomerAddress copy() {
        DefaultCustomerAddress result = new DefaultCustomerAddress(label);
        // Because the id is kept, the copy equals its source. A caller that wants a new row must
        // clear the id, as the entity factory does.
        result.id = id;
        result.line1 = line1;
        result.line2 = line2;
        result.line3 = line3;
        result.zip = zip;
        result.city = city;
        result.country = country;
        // customer and customerData stay null, so the copy is detached from both owners.
        return result;
    }

    /**
     * True when no line, zip or city is filled in.
     */
    public boolean isEmpty() {
        // Label and country are ignored, so a fresh address with the default country counts as
        // empty. Fields that hold only whitespace count as blank.
        return isBlank(line1) && isBlank(line2) && isBlank(line3) && isBlank(zip) && isBlank(city);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Zip and city are joined with a space and trimmed into one part, and a null on either
        // side becomes "". Example: line1 "Main St 1", line2 "", line3 null, zip "123 45", city
        // "Town" gives "Main St 1, 123 45 Town". With zip null the last part is "Town".
        for (String part : new String[]{line1, line2, line3, ((zip != null ? zip : "") + " " + (city != null ? city : "")).trim()}) {
            if (!isBlank(part)) {
                // A separator is added only before the second and later non-blank parts, so blank
                // lines leave no empty segments.
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(part.trim());
            }
        }
        return result.toString();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Uses only label, line1 and zip, all of which equals also compares, so equal addresses
        // always get the same hash.
        hash = 31 * hash + (label != null ? label.hashCode() : 0);
        hash = 31 * hash + (line1 != null ? line1.hashCode() : 0);
        hash = 31 * hash + (zip != null ? zip.hashCode() : 0);
        return hash;
    }

    /**
     * Equal when id, label and every address field are equal; owners are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultCustomerAddress other = (DefaultCustomerAddress) obj;
        // The id is compared too, so two addresses with the same text but different ids are not
        // equal, while a copy() result equals its source.
        return same(id, other.id) && same(label, other.label) && same(line1, other.line1) && same(line2, other.line2)
                && same(line3, other.line3) && same(zip, other.zip) && same(city, other.city) && country == other.country;
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality: two nulls are equal.
        return a == null ? b == null : a.equals(b);
    }
}
