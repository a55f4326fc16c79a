/*
 * JpaGenericDao bound to AccountingPlan with Long ids; it adds nothing beyond the inherited
 * operations.
 */
package se.calrelix.venus.core.dao.accounting;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.AccountingPlan;

public class JpaAccountingPlanDao extends JpaGenericDao<AccountingPlan, Long> implements AccountingPlanDao {

	public JpaAccountingPlanDao(EntityManager entityManager) {
		super(AccountingPlan.class, entityManager);
	}
}
