/*
 * Persists one named value of one licence key. It is the owning side of the key's property list,
 * so its licenceKey field supplies the foreign key. The name and key are fixed at construction;
 * only the value can change.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The value of one named property (see LicencePropertyName) on one licence key.
 */
@Entity
public class LicenceProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    /**
     * Required, so a row can only be saved with a key; LicenceKey.setProperty passes itself here.
     */
    @ManyToOne(optional = false)
    private LicenceKey licenceKey;

    @Column(nullable = false)
    private String name;

    /**
     * Values may be up to 4000 characters.
     */
    @Column(length = 4000)
    private String propertyValue;

    public LicenceProperty() {
        // keep jpa happy
    }

    public LicenceProperty(LicenceKey licenceKey, String name, String propertyValue) {
        this.licenceKey = licenceKey;
        this.name = name;
        this.propertyValue = propertyValue;
    }

    public Long getId() {
        return id;
    }

    public LicenceKey getLicenceKey() {
        return licenceKey;
    }

    public String getName() {
        return name;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
