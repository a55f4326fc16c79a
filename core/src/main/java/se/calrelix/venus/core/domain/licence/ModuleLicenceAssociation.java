/*
 * Ties one optional module to one licence key and gives the pair a status (demo, blocked or
 * active), a demo expiry date and a creation date. Identity is the module–key pair alone: equals
 * and hashCode ignore status and dates, so changing those leaves hash-based set membership intact.
 * The demo checks compare demoExpires with the current time on every call, so their result can
 * change while the object is unchanged.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class ModuleLicenceAssociation implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix makes this long arithmetic,
     * because the value exceeds the int maximum of 2,147,483,647.
     */
    public static final long THIRTY_DAYS_IN_MS = 30L * 24 * 60 * 60 * 1000;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * optional = false makes both the module and the key mandatory when persisting.
     */
    @ManyToOne(optional = false)
    private OptionalModule optionalModule;
    @ManyToOne(optional = false)
    private LicenceKey key;
    /**
     * The status is stored by constant name and stays null until setStatus is called. While it is
     * null, isActive, isBlocked and isDemo all return false.
     */
    @Enumerated(EnumType.STRING)
    private ModuleLicenceAssociationStatus status;
    /**
     * TemporalType.DATE persists only the calendar date, so any time of day is lost once the
     * entity is reloaded.
     */
    @Temporal(TemporalType.DATE)
    @Column
    private Date demoExpires;
    @Temporal(TemporalType.DATE)
    @Column
    private Date created;

    public ModuleLicenceAssociation() {
        // keep jpa happy
    }

    public ModuleLicenceAssociation(OptionalModule optionalModule, LicenceKey licenceKey) {
        this.optionalModule = optionalModule;
        this.key = licenceKey;
        // This constructor stamps the creation time as now; the three-argument one takes it from
        // the caller.
        this.created = new Date();
    }

    public ModuleLicenceAssociation(OptionalModule optionalModule, LicenceKey licenceKey, Date created) {
        this.optionalModule = optionalModule;
        this.key = licenceKey;
        this.created = created;
    }

    public OptionalModule getOptionalModule() {
        return optionalModule;
    }

    public LicenceKey getLicenceKey() {
        return key;
    }

    public ModuleLicenceAssociationStatus getStatus() {
        return status;
    }

    public void setStatus(ModuleLicenceAssociationStatus status) {
        this.status = status;
    }

    public Date getDemoExpires() {
        return demoExpires;
    }

    public void setDemoExpires(Date demoExpires) {
        this.demoExpires = demoExpires;
    }

    public boolean isActive() {
        return (status == ModuleLicenceAssociationStatus.ACTIVE);
    }

    public boolean isBlocked() {
        return (status == ModuleLicenceAssociationStatus.BLOCKED);
    }

    /**
     * True only for DEMO status with a set expiry strictly before now. A null expiry counts as
     * never expiring.
     */
    public boolean isExpiredDemo() {
        boolean isDemo, isExpired;
        isDemo = status == ModuleLicenceAssociationStatus.DEMO;
        isExpired = false;
        if (demoExpires != null) {
            isExpired = (demoExpires.getTime() < new Date().getTime());
        }
        return isDemo && isExpired;
    }

    /**
     * True for DEMO status whose expiry is null or not yet past. For non-DEMO statuses both this
     * and isExpiredDemo return false.
     */
    public boolean isValidDemo() {
        boolean isDemo, isExpired;
        isDemo = status == ModuleLicenceAssociationStatus.DEMO;
        isExpired = false;
        if (demoExpires != null) {
            isExpired = (demoExpires.getTime() < new Date().getTime());
        }
        return isDemo && !isExpired;
    }

    public boolean isDemo() {
        return status == ModuleLicenceAssociationStatus.DEMO;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // The hash uses the same two fields as equals, which keeps equal objects' hashes equal.
        hash = 31 * hash + (this.optionalModule != null ? this.optionalModule.hashCode() : 0);
        hash = 31 * hash + (this.key != null ? this.key.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ModuleLicenceAssociation other = (ModuleLicenceAssociation) obj;
        // References that are identical, including both null, pass; otherwise comparison falls to
        // the module's own equals.
        if (this.optionalModule != other.optionalModule && (this.optionalModule == null || !this.optionalModule.equals(other.optionalModule))) {
            return false;
        }
        if (this.key != other.key && (this.key == null || !this.key.equals(other.key))) {
            return false;
        }
        return true;
    }

    public enum ModuleLicenceAssociationStatus {

        /**
         * Each status carries a display description reached through getDescription.
         */
        DEMO("Demo"), BLOCKED("Blockerad"), ACTIVE("Aktiv");
        private String description;

        private ModuleLicenceAssociationStatus(String descr) {
            description = descr;
        }

        public String getDescription() {
            return description;
        }
    }
}
