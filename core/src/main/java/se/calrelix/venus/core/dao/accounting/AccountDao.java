package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Account;

public interface AccountDao extends GenericDao<Account, Long> {

	/**
	 * The account with this number in the given accounting plan, or null.
	 */
	Account findByNumberAndAccountingPlanId(String number, Long accountingPlanId);

	/**
	 * The accounts of the plan, by number.
	 */
	List<Account> findByAccountingPlanId(Long accountingPlanId);
}
