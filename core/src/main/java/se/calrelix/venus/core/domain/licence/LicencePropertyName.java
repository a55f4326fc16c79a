/*
 * Persists the name of a licence property, and the name string itself is the primary key. Equality
 * and hash code go by that string, so two instances with the same name are equal, as are two with
 * null names; toString shows the name.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The name of a free-form property that administrators keep on every licence key.
 */
@Entity
public class LicencePropertyName implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    public LicencePropertyName() {
        // keep jpa happy
    }

    public LicencePropertyName(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LicencePropertyName other = (LicencePropertyName) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }
}
