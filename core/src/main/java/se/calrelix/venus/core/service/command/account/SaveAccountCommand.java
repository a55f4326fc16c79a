/*
 * Checks that the account's plan exists and that no other account in it has the number, attaches
 * the loaded plan, then saves or updates by whether the id is null and returns the stored id.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Stores a new account in its plan, or the changes of a stored one. An account number occurs
 * once per plan.
 */
public class SaveAccountCommand extends AbstractServiceCommand<Long> {

	private final Account account;

	public SaveAccountCommand(Account account) {
		this.account = account;
	}

	@Override
	public Long execute() {
		if (account.getAccountingPlan() == null || account.getAccountingPlan().getId() == null) {
			throw new ServiceException("Kontot saknar kontoplan", null);
		}
		AccountingPlan plan = getDaoFactory().getAccountingPlanDao().findByPrimaryKey(account.getAccountingPlan().getId());
		if (plan == null) {
			throw new ServiceException("Kontoplanen finns inte", null);
		}
		Account existing = getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId(account.getNumber(), plan.getId());
		// A match with the same id is this account being updated; with a null id, any match
		// rejects it.
		if (existing != null && !existing.getId().equals(account.getId())) {
			throw new ServiceException("Konto " + account.getNumber() + " finns redan i kontoplanen", null);
		}
		// The plan loaded from the DAO replaces the caller's plan reference before storing.
		account.setAccountingPlan(plan);
		if (account.getId() == null) {
			return getDaoFactory().getAccountDao().save(account).getId();
		}
		return getDaoFactory().getAccountDao().update(account).getId();
	}
}
