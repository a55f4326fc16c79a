/*
 * Passes the plan id to the account DAO and returns its list as is, with no filtering and no
 * balances set.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The accounts of the plan, by number.
 */
public class FindAccountsByAccountingPlanIdCommand extends AbstractServiceCommand<List<Account>> {

	private final Long accountingPlanId;

	public FindAccountsByAccountingPlanIdCommand(Long accountingPlanId) {
		this.accountingPlanId = accountingPlanId;
	}

	@Override
	public List<Account> execute() {
		// Any order of the accounts is the order the DAO gives.
		return getDaoFactory().getAccountDao().findByAccountingPlanId(accountingPlanId);
	}
}
