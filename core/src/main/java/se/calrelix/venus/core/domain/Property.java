/*
 * JPA entity for a key/value setting whose scope is held as a class name and an id, not as a
 * relation. getReferenceClassOf turns a reference into that scope. Both setReference and
 * JpaPropertyDao use it, so stored scopes and queried scopes agree. The value is kept as text and
 * read back as an integer or a boolean on demand.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A key/value setting, either organisation-wide (no reference) or tied to one entity of the
 * organisation, which is held as its class name and id. Each organisation has its own database,
 * so an Organisation reference counts as organisation-wide.
 */
@Entity
@NamedQueries({
    // Every query sorts by id, so when a key occurs more than once in a scope, the row with the
    // lowest id comes first.
    @NamedQuery(name = Property.FIND_BY_KEY_WITHOUT_REFERENCE,
        query = "SELECT p FROM Property p WHERE p.propKey = :key AND p.referenceClass IS NULL ORDER BY p.id"),
    @NamedQuery(name = Property.FIND_BY_KEY_AND_REFERENCE,
        query = "SELECT p FROM Property p WHERE p.propKey = :key AND p.referenceClass = :referenceClass AND p.referenceId = :referenceId ORDER BY p.id"),
    @NamedQuery(name = Property.FIND_WITHOUT_REFERENCE,
        query = "SELECT p FROM Property p WHERE p.referenceClass IS NULL ORDER BY p.id"),
    @NamedQuery(name = Property.FIND_BY_REFERENCE,
        query = "SELECT p FROM Property p WHERE p.referenceClass = :referenceClass AND p.referenceId = :referenceId ORDER BY p.id")
})
public class Property implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIND_BY_KEY_WITHOUT_REFERENCE = "Property.findByKeyWithoutReference";
    public static final String FIND_BY_KEY_AND_REFERENCE = "Property.findByKeyAndReference";
    public static final String FIND_WITHOUT_REFERENCE = "Property.findWithoutReference";
    public static final String FIND_BY_REFERENCE = "Property.findByReference";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    // The key is required; the value may be null.
    @Column(nullable = false)
    private String propKey;

    // The column definition limits values to 4000 characters.
    @Column(length = 4000)
    private String propValue;

    private String referenceClass;

    private Long referenceId;

    public Property() {
    }

    public Property(DomainEntity reference, String propKey, String propValue) {
        setReference(reference);
        this.propKey = propKey;
        this.propValue = propValue;
    }

    /**
     * The class name a reference is stored under, or null for an organisation-wide scope (no
     * reference, or an organisation).
     */
    public static String getReferenceClassOf(DomainEntity reference) {
        // The instanceof test makes an Organisation count as organisation-wide, so its id is never
        // stored.
        if (reference == null || reference instanceof se.calrelix.venus.core.domain.meta.Organisation) {
            return null;
        }
        return reference.getClass().getName();
    }

    // It is final because the constructor calls it, so a subclass cannot change how the scope is
    // set during construction.
    public final void setReference(DomainEntity reference) {
        this.referenceClass = getReferenceClassOf(reference);
        // The id is kept only together with a class name, so an organisation-wide property always
        // has a null referenceId.
        this.referenceId = referenceClass != null ? reference.getId() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPropKey() {
        return propKey;
    }

    public void setPropKey(String propKey) {
        this.propKey = propKey;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    /**
     * Null when the value is empty or not an integer.
     */
    public Integer getPropValueAsInteger() {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.5" or "" throws inside
            // and gives null.
            return propValue != null ? Integer.valueOf(propValue.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True only for the text "true" (any case).
     */
    public Boolean getPropValueAsBoolean() {
        // Boolean.valueOf yields false for null, so the result is never null. " TRUE " gives true
        // and "yes" gives false.
        return Boolean.valueOf(propValue != null ? propValue.trim() : null);
    }

    public void setPropValueFromBoolean(boolean value) {
        // Writes "true" or "false", which getPropValueAsBoolean reads back unchanged.
        this.propValue = String.valueOf(value);
    }

    // The reference fields have no setters; they change only through setReference.
    public String getReferenceClass() {
        return referenceClass;
    }

    public Long getReferenceId() {
        return referenceId;
    }

    @Override
    public String toString() {
        return propKey + "=" + propValue;
    }
}
