/*
 * Looks up key/value properties. It picks either the organisation-wide query or the per-entity
 * query, depending on the scope that Property derives from the given reference.
 */
package se.calrelix.venus.core.dao.property;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;

public class JpaPropertyDao extends JpaGenericDao<Property, Long> implements PropertyDao {

	public JpaPropertyDao(EntityManager entityManager) {
		super(Property.class, entityManager);
	}

	@Override
	public Property findByKey(DomainEntity reference, String key) {
		// This is null for no reference or for an Organisation, and otherwise the reference's
		// runtime class name, so a lookup must pass an object of the same class the property was
		// stored for.
		String referenceClass = Property.getReferenceClassOf(reference);
		if (referenceClass == null) {
			return firstOrNull(getManager().createNamedQuery(Property.FIND_BY_KEY_WITHOUT_REFERENCE, Property.class)
					.setParameter("key", key).getResultList());
		}
		// The reference id is read only on this path, where the reference is known to be non-null.
		return firstOrNull(getManager().createNamedQuery(Property.FIND_BY_KEY_AND_REFERENCE, Property.class)
				.setParameter("key", key).setParameter("referenceClass", referenceClass)
				.setParameter("referenceId", reference.getId()).getResultList());
	}
}
