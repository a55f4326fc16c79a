/*
 * Filters the plan's accounts from the account DAO by their blocked flag, keeping the DAO's order.
 */
package se.calrelix.venus.core.service.command.account;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The accounts of the plan that are blocked, or not blocked, by number.
 */
public class FindAccountsByAccountingPlanIdAndBlockedStatusCommand extends AbstractServiceCommand<List<Account>> {

	private final Long accountingPlanId;
	private final Boolean blocked;

	public FindAccountsByAccountingPlanIdAndBlockedStatusCommand(Long accountingPlanId, Boolean blocked) {
		this.accountingPlanId = accountingPlanId;
		this.blocked = blocked;
	}

	@Override
	public List<Account> execute() {
		// A new list is built and returned, so the caller may change it without touching the DAO's
		// list.
		List<Account> result = new ArrayList<Account>();
		for (Account account : getDaoFactory().getAccountDao().findByAccountingPlanId(accountingPlanId)) {
			// Boolean.TRUE.equals makes a null filter act as false, so null selects the unblocked
			// accounts just as false does.
			if (account.isBlocked().equals(Boolean.TRUE.equals(blocked))) {
				result.add(account);
			}
		}
		return result;
	}
}
