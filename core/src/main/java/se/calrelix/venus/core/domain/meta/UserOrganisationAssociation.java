/*
 * Links one user to one organisation as a row of its own, owned from the user side through the
 * user field, and stores for each link the id of the financial year last used. Rows are found by
 * the two named queries, by user and organisation id or by organisation id alone. Equality goes by
 * the linked user and organisation, while the hash goes by their ids.
 */
package se.calrelix.venus.core.domain.meta;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * Attaches a user to an organisation and remembers the financial year the user last worked in
 * there.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = UserOrganisationAssociation.FIND_BY_USER_ID_AND_ORGANISATION_ID,
        query = "SELECT a FROM UserOrganisationAssociation a WHERE a.user.id = :userId AND a.organisation.id = :organisationId"),
    @NamedQuery(name = UserOrganisationAssociation.FIND_BY_ORGANISATION_ID,
        query = "SELECT a FROM UserOrganisationAssociation a WHERE a.organisation.id = :organisationId")
})
public class UserOrganisationAssociation implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIND_BY_USER_ID_AND_ORGANISATION_ID = "UserOrganisationAssociation.findByUserIdAndOrganisationId";
    public static final String FIND_BY_ORGANISATION_ID = "UserOrganisationAssociation.findByOrganisationId";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @ManyToOne(optional = false)
    private VenusUser user;

    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Organisation organisation;

    // Only an id, not a relation to the financial year; null until first set.
    private Long currentFinancialYearId;

    public UserOrganisationAssociation() {
        // keep jpa happy
    }

    // Both sides must be set before the link is stored, since both relations are declared
    // non-optional.
    public UserOrganisationAssociation(VenusUser user, Organisation organisation) {
        this.user = user;
        this.organisation = organisation;
    }

    public Long getId() {
        return id;
    }

    public VenusUser getUser() {
        return user;
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public Long getCurrentFinancialYearId() {
        return currentFinancialYearId;
    }

    public void setCurrentFinancialYearId(Long currentFinancialYearId) {
        this.currentFinancialYearId = currentFinancialYearId;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Built from the two ids, so links whose user and organisation are both unsaved hash
        // alike: 5, then 31 * 5 + 0 = 155, then 31 * 155 + 0 = 4805.
        hash = 31 * hash + (user != null && user.getId() != null ? user.getId().hashCode() : 0);
        hash = 31 * hash + (organisation != null && organisation.getId() != null ? organisation.getId().hashCode() : 0);
        return hash;
    }

    /**
     * Equal when user and organisation are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final UserOrganisationAssociation other = (UserOrganisationAssociation) obj;
        // A link with no user or no organisation equals only itself, through the identity check
        // above.
        return user != null && user.equals(other.user) && organisation != null && organisation.equals(other.organisation);
    }
}
