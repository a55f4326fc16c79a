/*
 * Looks up accounts through two named queries on Account: one by account number within an
 * accounting plan, and one listing a plan's accounts. The other operations come from
 * JpaGenericDao.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Account;

public class JpaAccountDao extends JpaGenericDao<Account, Long> implements AccountDao {

	public JpaAccountDao(EntityManager entityManager) {
		super(Account.class, entityManager);
	}

	@Override
	public Account findByNumberAndAccountingPlanId(String number, Long accountingPlanId) {
		// Returns the first row, or null when the list is empty, so a missing account gives null
		// rather than the exception getSingleResult would throw.
		return firstOrNull(getManager().createNamedQuery(Account.FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID, Account.class)
				.setParameter("number", number).setParameter("accountingPlanId", accountingPlanId).getResultList());
	}

	@Override
	public List<Account> findByAccountingPlanId(Long accountingPlanId) {
		return getManager().createNamedQuery(Account.FIND_BY_ACCOUNTING_PLAN_ID, Account.class)
				.setParameter("accountingPlanId", accountingPlanId).getResultList();
	}
}
