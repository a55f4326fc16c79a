/*
 * JpaGenericDao bound to the TaxAccount entity with Long ids; it adds no queries of its own.
 */
package se.calrelix.venus.core.dao.accounting;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.TaxAccount;

public class JpaTaxAccountDao extends JpaGenericDao<TaxAccount, Long> implements TaxAccountDao {

	public JpaTaxAccountDao(EntityManager entityManager) {
		super(TaxAccount.class, entityManager);
	}
}
