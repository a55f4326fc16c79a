/*
 * Persists a postal address with a label, three free lines, zip, city and a country that defaults
 * to DEFAULT_COUNTRY. equals compares every field except the id, and hashCode uses only line1 and
 * zip.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import se.calrelix.venus.core.domain.support.Country;

/**
 * A postal address of an organisation. The label tells an invoice address from a delivery
 * address.
 */
@Entity
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Country DEFAULT_COUNTRY = Country.SE;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String label;
    private String line1;
    private String line2;
    private String line3;
    private String zip;
    private String city;

    /**
     * Stored by enum constant name; a new address starts with DEFAULT_COUNTRY.
     */
    @Enumerated(EnumType.STRING)
    private Country country = DEFAULT_COUNTRY;

    public Address() {
    }

    public Address(String label) {
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Only line1 and zip are hashed. Both are compared in equals, so equal addresses always
        // get equal hashes, while addresses that differ only in label or city share a hash but are
        // not equal.
        hash = 31 * hash + (line1 != null ? line1.hashCode() : 0);
        hash = 31 * hash + (zip != null ? zip.hashCode() : 0);
        return hash;
    }

    /**
     * Equal when every field but the id is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Address other = (Address) obj;
        // The id is left out, so an unsaved copy equals the stored address it was copied from. Two
        // addresses identical except for label "invoice" versus "delivery" are not equal.
        return same(label, other.label) && same(line1, other.line1) && same(line2, other.line2)
                && same(line3, other.line3) && same(zip, other.zip) && same(city, other.city)
                && country == other.country;
    }

    private static boolean same(Object a, Object b) {
        // A null-safe comparison: two nulls are equal, but null and a value are not.
        return a == null ? b == null : a.equals(b);
    }
}
