/*
 * Persists one licence under its key string, together with the customer's contact data, expiry,
 * subscription state and interval, user and organisation limits, last login and a list of named
 * properties. Named queries find keys by case-insensitive LIKE patterns on the key, customer name
 * or customer id, by exact subscription status or hash seed, or by having a monitored order id.
 * The properties are LicenceProperty rows that this key owns: getProperty, setProperty and
 * removeProperty edit that list, and useStoredProperties runs on a detached copy before it is
 * merged so that existing rows are reused. isBlocked and isConfirmed treat a null flag as false.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A licence, identified by its key (upper case). Holds the customer's data, the expiry, the
 * subscription and its limits, and the free-form properties administrators keep on it.
 */
@Entity
@NamedQueries({
    // The pattern queries apply UPPER to both sides, so matching ignores case. Callers supply any
    // % or _ wildcards themselves; for example, "%ab%" finds ids containing AB. The status query
    // compares the stored enum name.
    @NamedQuery(name = LicenceKey.FIND_ALL, query = "SELECT k FROM LicenceKey k ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_BY_ID_PATTERN,
        query = "SELECT k FROM LicenceKey k WHERE UPPER(k.id) LIKE UPPER(:pattern) ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_BY_CUSTOMER_NAME_PATTERN,
        query = "SELECT k FROM LicenceKey k WHERE UPPER(k.customerName) LIKE UPPER(:pattern) ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_BY_CUSTOMER_ID_PATTERN,
        query = "SELECT k FROM LicenceKey k WHERE UPPER(k.customerId) LIKE UPPER(:pattern) ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_BY_SUBSCRIPTION_STATUS,
        query = "SELECT k FROM LicenceKey k WHERE k.subscriptionStatus = :subscriptionStatus ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_WITH_MONITORED_ORDER_ID,
        query = "SELECT k FROM LicenceKey k WHERE k.monitoredOrderId IS NOT NULL ORDER BY k.id"),
    @NamedQuery(name = LicenceKey.FIND_BY_HASH_SEED, query = "SELECT k FROM LicenceKey k WHERE k.hashSeed = :hashSeed")
})
public class LicenceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "LicenceKey.findAll";
    public static final String FIND_BY_ID_PATTERN = "LicenceKey.findByIdPattern";
    public static final String FIND_BY_CUSTOMER_NAME_PATTERN = "LicenceKey.findByCustomerNamePattern";
    public static final String FIND_BY_CUSTOMER_ID_PATTERN = "LicenceKey.findByCustomerIdPattern";
    public static final String FIND_BY_SUBSCRIPTION_STATUS = "LicenceKey.findBySubscriptionStatus";
    public static final String FIND_WITH_MONITORED_ORDER_ID = "LicenceKey.findWithMonitoredOrderId";
    public static final String FIND_BY_HASH_SEED = "LicenceKey.findByHashSeed";

    // The key string is the primary key and is never generated. Only the one-argument constructor
    // sets it, upper-cased, and there is no setter.
    @Id
    private String id;

    private String customerId;
    private String customerName;
    private String customerReference;
    private String customerStreet;
    private String customerZip;
    private String customerCity;
    private String customerCountry;
    private String customerPhone;
    private String customerEmail;
    private String customerInvoiceEmail;

    @Temporal(TemporalType.TIMESTAMP)
    private Date created = new Date();

    @Temporal(TemporalType.TIMESTAMP)
    private Date expires;

    // These defaults (no trial, no subscription, no invoicing interval, one user, one
    // organisation, not blocked, unconfirmed) apply to keys built in code; loaded rows take their
    // stored values.
    private Boolean tryoutDeal = false;

    @Enumerated(EnumType.STRING)
    private SubscriptionStatus subscriptionStatus = SubscriptionStatus.NONE;

    @Enumerated(EnumType.STRING)
    private InvoicingInterval invoicingInterval = InvoicingInterval.NONE;

    private Integer maxNbrOfUsers = 1;

    private Integer maxNbrOfOrganisations = 1;

    private Boolean blocked = false;

    /**
     * True once the customer has followed the confirmation link that carries the hash seed.
     */
    private Boolean confirmed = false;

    // Matched exactly by FIND_BY_HASH_SEED; nothing in this class generates it.
    private String hashSeed;

    private String monitoredOrderId;

    @Temporal(TemporalType.TIMESTAMP)
    private Date lastLogin;

    private String lastLoginUser;

    // With cascade ALL and orphanRemoval, rows removed from this list are deleted when the key is
    // saved, and new LicenceProperty rows are inserted with it. EAGER with FetchMode.SELECT loads
    // the list by a separate query whenever a key is loaded, so the properties can be read on a
    // detached key.
    @OneToMany(mappedBy = "licenceKey", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<LicenceProperty> properties = new ArrayList<LicenceProperty>();

    public LicenceKey() {
        // keep jpa happy
    }

    public LicenceKey(String id) {
        // Because the id is upper-cased here, new LicenceKey("abc-1") and new LicenceKey("ABC-1")
        // are equal, since both ids become "ABC-1"; a null id stays null.
        this.id = id != null ? id.toUpperCase() : null;
    }

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public String getCustomerStreet() {
        return customerStreet;
    }

    public void setCustomerStreet(String customerStreet) {
        this.customerStreet = customerStreet;
    }

    public String getCustomerZip() {
        return customerZip;
    }

    public void setCustomerZip(String customerZip) {
        this.customerZip = customerZip;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerCountry() {
        return customerCountry;
    }

    public void setCustomerCountry(String customerCountry) {
        this.customerCountry = customerCountry;
    }

    /**
     * Street, zip and city, and country, joined by commas; empty parts are left out.
     */
    public String getCustomerAddress() {
        StringBuilder result = new StringBuilder();
        append(result, customerStreet);
        // Zip and city form one part, separated by a space and trimmed, so a missing zip or city
        // leaves no stray space. For example, street "A", zip null, city "C" and country null give
        // "A, C".
        String zipCity = ((customerZip != null ? customerZip : "") + " " + (customerCity != null ? customerCity : "")).trim();
        append(result, zipCity);
        append(result, customerCountry);
        return result.toString();
    }

    private static void append(StringBuilder builder, String part) {
        // Blank or null parts are skipped and the comma goes only between parts, so if every field
        // is empty the result is "".
        if (part != null && !part.trim().isEmpty()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part.trim());
        }
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Where invoices go; the customer's e-mail when none is set.
     */
    public String getCustomerInvoiceEmail() {
        // Only null falls back; an empty string set as the invoice e-mail is returned as it is.
        return customerInvoiceEmail != null ? customerInvoiceEmail : customerEmail;
    }

    public void setCustomerInvoiceEmail(String customerInvoiceEmail) {
        this.customerInvoiceEmail = customerInvoiceEmail;
    }

    public Date getCreated() {
        return created;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    /**
     * True when the expiry date has passed.
     */
    public boolean isExpired() {
        // A null expiry never counts as expired; the comparison is with the current time at the
        // moment of the call.
        return expires != null && expires.before(new Date());
    }

    public Boolean getTryoutDeal() {
        return tryoutDeal;
    }

    public void setTryoutDeal(Boolean tryoutDeal) {
        this.tryoutDeal = tryoutDeal;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public InvoicingInterval getInvoicingInterval() {
        return invoicingInterval;
    }

    public void setInvoicingInterval(InvoicingInterval invoicingInterval) {
        this.invoicingInterval = invoicingInterval;
    }

    /**
     * The subscription status and, when there is one, the invoicing interval, e.g.
     * "Prenumeration aktiv (Var sjätte månad)".
     */
    public String getSubscriptionStatusText() {
        // With status ACTIVE and interval NONE the text is just the description; a null status
        // with SIX_MONTHS gives " (Var sjätte månad)" with a leading space.
        String result = subscriptionStatus != null ? subscriptionStatus.getDescription() : "";
        if (invoicingInterval != null && invoicingInterval != InvoicingInterval.NONE) {
            result += " (" + invoicingInterval.getDisplayName() + ")";
        }
        return result;
    }

    public Integer getMaxNbrOfUsers() {
        return maxNbrOfUsers;
    }

    public void setMaxNbrOfUsers(Integer maxNbrOfUsers) {
        this.maxNbrOfUsers = maxNbrOfUsers;
    }

    public Integer getMaxNbrOfOrganisations() {
        return maxNbrOfOrganisations;
    }

    public void setMaxNbrOfOrganisations(Integer maxNbrOfOrganisations) {
        this.maxNbrOfOrganisations = maxNbrOfOrganisations;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public boolean isBlocked() {
        // Returns false for a null flag, whereas getBlocked returns the raw value, which may be
        // null.
        return blocked != null && blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isConfirmed() {
        return confirmed != null && confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getHashSeed() {
        return hashSeed;
    }

    public void setHashSeed(String hashSeed) {
        this.hashSeed = hashSeed;
    }

    public String getMonitoredOrderId() {
        return monitoredOrderId;
    }

    public void setMonitoredOrderId(String monitoredOrderId) {
        this.monitoredOrderId = monitoredOrderId;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public String getLastLoginUser() {
        return lastLoginUser;
    }

    /**
     * Records a successful login of the user now.
     */
    public void logLogin(String userName) {
        // Uses the current time. These two fields have no setters, so this is the only way to
        // change them in code.
        this.lastLogin = new Date();
        this.lastLoginUser = userName;
    }

    /**
     * The value of the named property, or null.
     */
    public String getProperty(String name) {
        // A linear scan that returns the first row with that name; a null name matches nothing,
        // because equals(null) is false.
        for (LicenceProperty property : properties) {
            if (property.getName().equals(name)) {
                return property.getPropertyValue();
            }
        }
        return null;
    }

    /**
     * Sets the named property; a null value removes it.
     */
    public void setProperty(String name, String value) {
        // Only the first row with a matching name is updated or removed. Removal goes through the
        // iterator, since removing from the list inside a for-each loop would throw
        // ConcurrentModificationException, and orphanRemoval then deletes the row on save.
        for (Iterator<LicenceProperty> it = properties.iterator(); it.hasNext();) {
            LicenceProperty property = it.next();
            if (property.getName().equals(name)) {
                if (value == null) {
                    it.remove();
                } else {
                    property.setPropertyValue(value);
                }
                return;
            }
        }
        if (value != null) {
            // The new row points back to this key, and that back-reference supplies the foreign
            // key. For example, setProperty("x", null) when there is no "x" row changes nothing.
            properties.add(new LicenceProperty(this, name, value));
        }
    }

    /**
     * Before this copy of a stored key is merged: each of its properties takes the stored row of the
     * same name, with this copy's value, so an update leaves one row per property name. Stored rows
     * whose names this copy no longer has are removed with the merge.
     */
    public void useStoredProperties(LicenceKey stored) {
        List<LicenceProperty> result = new ArrayList<LicenceProperty>();
        for (LicenceProperty property : properties) {
            LicenceProperty row = property;
            // When stored holds several rows with one name, the last one wins. The chosen stored
            // row is the same object the stored key holds, so its value changes there too. A name
            // with no stored row keeps this copy's new row, which the merge inserts.
            for (LicenceProperty storedProperty : stored.properties) {
                if (storedProperty.getName().equals(property.getName())) {
                    row = storedProperty;
                }
            }
            row.setPropertyValue(property.getPropertyValue());
            result.add(row);
        }
        // The old list is replaced rather than edited, so this copy's rows that were swapped for
        // stored ones are no longer referenced.
        properties = result;
    }

    /**
     * Removes the named property from this key.
     */
    public void removeProperty(String name) {
        setProperty(name, null);
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the id, which has no setter, so a key's hash stays fixed once
        // it is constructed or loaded.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Equal by id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LicenceKey other = (LicenceKey) obj;
        // Two keys with null ids are equal to each other; an instance of another class, including
        // a subclass, is never equal, because the classes are compared exactly.
        return id == null ? other.id == null : id.equals(other.id);
    }
}
