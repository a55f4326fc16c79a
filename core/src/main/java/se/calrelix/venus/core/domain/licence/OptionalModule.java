package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A commercial client module that a licence may hold. The id is the module's code name base,
 * e.g. "se.calrelix.venus.accounting"; the name is its display name, e.g. "Bokföring".
 * Licensable modules can be chosen by the user; the others come only with other modules.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = OptionalModule.FIND_ALL, query = "SELECT m FROM OptionalModule m ORDER BY m.name"),
    @NamedQuery(name = OptionalModule.FIND_LICENSABLE, query = "SELECT m FROM OptionalModule m WHERE m.licensable = true ORDER BY m.name")
})
public class OptionalModule implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "OptionalModule.findAll";
    public static final String FIND_LICENSABLE = "OptionalModule.findLicensable";

    @Id
    private String id;

    private String name;

    private Boolean licensable = true;

    public OptionalModule() {
        // keep jpa happy
    }

    public OptionalModule(String id, String name, boolean licensable) {
        this.id = id;
        this.name = name;
        this.licensable = licensable;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLicensable() {
        return licensable != null && licensable;
    }

    public void setLicensable(boolean licensable) {
        this.licensable = licensable;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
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
        final OptionalModule other = (OptionalModule) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }
}
