/*
 * Persists an organisation of a licence: its name, corporate identity number, the unique name of
 * its own database, type, VAT and accounting settings, two addresses, bank and contact details,
 * and a logotype kept as image file bytes. Named queries list organisations by name, or find them
 * by database name or by name. Derived values are computed on demand: getVatNumber builds a VAT
 * number from the corporate identity number, and getLogotype decodes the stored bytes. Identity
 * goes by the generated id, so an instance compares equal to another only once it is saved.
 */
package se.calrelix.venus.core.domain.meta;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * An organisation kept in a licence's meta database. Its accounting and invoicing data live in a
 * database of its own, named by databaseName (the fingerprint), which the server assigns when the
 * organisation is first saved.
 */
@Entity
@NamedQueries({
    // FIND_BY_NAME can return several organisations, sorted by id, since the name is not unique;
    // FIND_BY_DATABASE_NAME returns at most one, because that column is unique.
    @NamedQuery(name = Organisation.FIND_ALL, query = "SELECT o FROM Organisation o ORDER BY o.name"),
    @NamedQuery(name = Organisation.FIND_BY_DATABASE_NAME, query = "SELECT o FROM Organisation o WHERE o.databaseName = :databaseName"),
    @NamedQuery(name = Organisation.FIND_BY_NAME, query = "SELECT o FROM Organisation o WHERE o.name = :name ORDER BY o.id")
})
public class Organisation implements DomainEntity {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "Organisation.findAll";
    public static final String FIND_BY_DATABASE_NAME = "Organisation.findByDatabaseName";
    public static final String FIND_BY_NAME = "Organisation.findByName";

    // Defaults for new organisations. The fields below start with these values, and loaded rows
    // take their stored ones.
    public static final OrganisationType DEFAULT_ORGANISATION_TYPE = OrganisationType.LIMITED_COMPANY;
    public static final OrganisationVatPeriod DEFAULT_VAT_PERIOD = OrganisationVatPeriod.QUARTERLY;
    public static final Boolean DEFAULT_VAT_REGISTERED = Boolean.TRUE;
    public static final Boolean DEFAULT_USE_CASH_ACCOUNTING_METHOD = Boolean.FALSE;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name;

    private String corporateIdentityNumber;

    // Unique, so two organisations cannot be saved with the same database name.
    @Column(unique = true)
    private String databaseName;

    @Enumerated(EnumType.STRING)
    private OrganisationType organisationType = DEFAULT_ORGANISATION_TYPE;

    @Enumerated(EnumType.STRING)
    private OrganisationVatPeriod organisationVatPeriod = DEFAULT_VAT_PERIOD;

    private Boolean vatRegistered = DEFAULT_VAT_REGISTERED;

    private Boolean cashAccountingMethod = DEFAULT_USE_CASH_ACCOUNTING_METHOD;

    private Boolean simplifiedClosing = false;

    // Each address belongs to this organisation alone: saving or deleting the organisation does
    // the same to its addresses, and replacing or clearing an address deletes the old row. Both
    // addresses are loaded together with the organisation.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    private Address invoiceAddress;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    private Address deliveryAddress;

    private String bank;
    private String bankgiro;
    private String plusgiro;
    private String iban;
    private String email;
    private String fax;
    private String phone;
    private String homepage;
    private String seat;

    /**
     * The logotype as image file bytes (PNG, JPEG, GIF); an Image would not serialise.
     */
    @Lob
    private byte[] logotype;

    /**
     * For JPA, and for the server, where an organisation without id stands for "this
     * organisation" as a property reference.
     */
    @Deprecated
    public Organisation() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorporateIdentityNumber() {
        return corporateIdentityNumber;
    }

    public void setCorporateIdentityNumber(String corporateIdentityNumber) {
        this.corporateIdentityNumber = corporateIdentityNumber;
    }

    /**
     * The name of the organisation's own database (its fingerprint).
     */
    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public OrganisationType getOrganisationType() {
        return organisationType;
    }

    public void setOrganisationType(OrganisationType organisationType) {
        this.organisationType = organisationType;
    }

    public OrganisationVatPeriod getOrganisationVatPeriod() {
        return organisationVatPeriod;
    }

    public void setOrganisationVatPeriod(OrganisationVatPeriod organisationVatPeriod) {
        this.organisationVatPeriod = organisationVatPeriod;
    }

    // Returns the raw Boolean, which is null after setVatRegistered(null) or when the stored
    // column is null; isSimplifiedClosing, by contrast, turns null into false.
    public Boolean isVatRegistered() {
        return vatRegistered;
    }

    public void setVatRegistered(Boolean vatRegistered) {
        this.vatRegistered = vatRegistered;
    }

    public Boolean isCashAccountingMethod() {
        // Also returns the raw value, which may be null.
        return cashAccountingMethod;
    }

    public void setCashAccountingMethod(Boolean cashAccountingMethod) {
        this.cashAccountingMethod = cashAccountingMethod;
    }

    public Boolean isSimplifiedClosing() {
        return simplifiedClosing != null && simplifiedClosing;
    }

    public void setSimplifiedClosing(Boolean simplifiedClosing) {
        this.simplifiedClosing = simplifiedClosing;
    }

    public Address getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(Address invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankgiro() {
        return bankgiro;
    }

    public void setBankgiro(String bankgiro) {
        this.bankgiro = bankgiro;
    }

    public String getPlusgiro() {
        return plusgiro;
    }

    public void setPlusgiro(String plusgiro) {
        this.plusgiro = plusgiro;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    /**
     * The Swedish VAT number: "SE", the ten digits of the corporate identity number and "01".
     * Null without a corporate identity number.
     */
    public String getVatNumber() {
        if (corporateIdentityNumber == null) {
            return null;
        }
        // Separators such as "-" are dropped first, and a 12-digit number loses its first two
        // digits, so "19123456-7890" and "123456-7890" both give "SE123456789001". Any other digit
        // count is used as it is, and a number with no digits gives null.
        String digits = corporateIdentityNumber.replaceAll("[^0-9]", "");
        if (digits.length() == 12) {
            digits = digits.substring(2);
        }
        return digits.isEmpty() ? null : "SE" + digits + "01";
    }

    /**
     * The logotype, or null when none is stored or it cannot be read.
     */
    public Image getLogotype() {
        if (logotype == null || logotype.length == 0) {
            return null;
        }
        try {
            // ImageIO.read returns null when no installed reader recognises the format, so an
            // unknown format also gives null, as do read errors in the catch below.
            return ImageIO.read(new ByteArrayInputStream(logotype));
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] getLogotypeAsByteArray() {
        // Returns the stored array itself, not a copy, so changes to it change the logotype.
        return logotype;
    }

    public void setLogotypeFromByteArray(byte[] logotype) {
        // The array is kept as given, without being copied or checked; getLogotype decodes it only
        // when asked.
        this.logotype = logotype;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        // The hash is 0 until an id is set and the id's hash afterwards, so an organisation put in
        // a hash set before saving is looked up under a different hash once it gets its id.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Stored organisations are equal by id; an unsaved one only equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Organisation other = (Organisation) obj;
        // With ids, for example 5 and 5, two instances are equal whatever their other fields, so a
        // stale copy equals a freshly loaded one.
        return id != null && id.equals(other.id);
    }
}
