/*
 * Maps a user row with login data and free text, and keeps the user's organisation links as a
 * child list that is saved, loaded and deleted with the user. Links are made through
 * addOrganisation, which reuses a link already present for the organisation's id, and are dropped
 * through removeOrganisation. getOrganisations and getOrganisationAssociation read that same list.
 * Administrator rights follow from the id alone, and equality and hash go by the id, so an unsaved
 * user equals only itself.
 */
package se.calrelix.venus.core.domain.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * A user of one licence, kept in the licence's meta database. The user with id 1 (the first one
 * created) is the administrator and sees every organisation.
 */
@Entity
@Table(name = "VenusUser")
@NamedQueries({
    // Each query name is taken from the constants below, so code that runs a query by its constant
    // names a declared one.
    @NamedQuery(name = VenusUser.FIND_ALL, query = "SELECT u FROM VenusUser u ORDER BY u.id"),
    @NamedQuery(name = VenusUser.FIND_BY_NAME, query = "SELECT u FROM VenusUser u WHERE u.name = :name ORDER BY u.id"),
    @NamedQuery(name = VenusUser.FIND_BY_USERNAME_AND_PASSWORD,
        query = "SELECT u FROM VenusUser u WHERE u.username = :username AND u.password = :password"),
    @NamedQuery(name = VenusUser.FIND_BY_EMAIL, query = "SELECT u FROM VenusUser u WHERE u.email = :email ORDER BY u.id")
})
public class VenusUser implements DomainEntity {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "VenusUser.findAll";
    public static final String FIND_BY_NAME = "VenusUser.findByName";
    public static final String FIND_BY_USERNAME_AND_PASSWORD = "VenusUser.findByUsernameAndPassword";
    public static final String FIND_BY_EMAIL = "VenusUser.findByEmail";

    /**
     * Id of the administrator.
     */
    public static final Long ADMINISTRATOR_ID = 1L;

    // A sequence of its own, so the first user of a licence gets id 1 (the administrator) whatever
    // else the meta database holds.
    @Id
    @SequenceGenerator(name = "venusUserSequence", sequenceName = "VENUS_USER_SEQUENCE", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "venusUserSequence")
    private Long id;

    private String name;

    // Unique in the table, so saving a second user with the same username fails in the database.
    @Column(unique = true)
    private String username;

    // Compared as stored by the username and password query, so the value passed there must be in
    // the same form as the one saved here.
    private String password;

    private String email;

    private String signature;

    @Column(length = 100000)
    private String notes;

    // Cascade all with orphan removal: a link taken out of this list is deleted when the user is
    // saved. Eager loading by a separate select brings the links, and through them each
    // organisation, along with the user.
    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<UserOrganisationAssociation> organisationAssociations = new ArrayList<UserOrganisationAssociation>();

    public VenusUser() {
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isAdmin() {
        // False for an unsaved user, whose id is still null.
        return ADMINISTRATOR_ID.equals(id);
    }

    /**
     * The organisations the user is attached to, by name.
     */
    public List<Organisation> getOrganisations() {
        // A new list on each call; changing it does not touch the links.
        List<Organisation> result = new ArrayList<Organisation>();
        for (UserOrganisationAssociation association : organisationAssociations) {
            result.add(association.getOrganisation());
        }
        Collections.sort(result, new Comparator<Organisation>() {
            @Override
            public int compare(Organisation l, Organisation r) {
                // Null organisations or names sort as an empty string, so they come first; names
                // bc, null and Ab come out as null, Ab, bc.
                String left = l != null && l.getName() != null ? l.getName() : "";
                String right = r != null && r.getName() != null ? r.getName() : "";
                return left.compareToIgnoreCase(right);
            }
        });
        return result;
    }

    public List<UserOrganisationAssociation> getOrganisationAssociations() {
        // The live list itself: adding to it or removing from it changes what is saved with the
        // user.
        return organisationAssociations;
    }

    /**
     * The association with the organisation, or null when the user is not attached to it.
     */
    public UserOrganisationAssociation getOrganisationAssociation(Long organisationId) {
        for (UserOrganisationAssociation association : organisationAssociations) {
            // A null organisationId never matches, since it is only ever the argument of equals on
            // a non-null id.
            if (association.getOrganisation() != null && association.getOrganisation().getId() != null
                    && association.getOrganisation().getId().equals(organisationId)) {
                return association;
            }
        }
        return null;
    }

    /**
     * Attaches the user to the organisation; nothing happens when already attached.
     */
    public UserOrganisationAssociation addOrganisation(Organisation organisation) {
        // An organisation without an id finds no link, so each such call adds another one; a null
        // organisation throws a NullPointerException here.
        UserOrganisationAssociation association = getOrganisationAssociation(organisation.getId());
        if (association == null) {
            association = new UserOrganisationAssociation(this, organisation);
            organisationAssociations.add(association);
        }
        return association;
    }

    /**
     * Detaches the user from the organisation.
     */
    public void removeOrganisation(Organisation organisation) {
        // Walks the whole list and removes every link whose organisation equals the argument,
        // using the iterator so the list can shrink while it is walked.
        for (Iterator<UserOrganisationAssociation> it = organisationAssociations.iterator(); it.hasNext();) {
            UserOrganisationAssociation association = it.next();
            if (association.getOrganisation() != null && association.getOrganisation().equals(organisation)) {
                it.remove();
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        // Zero for every unsaved user, matching equals, which lets such a user equal only itself.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Stored users are equal by id; an unsaved one only equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final VenusUser other = (VenusUser) obj;
        return id != null && id.equals(other.id);
    }
}
