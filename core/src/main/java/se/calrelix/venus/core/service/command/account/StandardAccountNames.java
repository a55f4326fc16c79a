package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;

/**
 * Names for accounts that are added to a plan by number only, taken from the standard plan the
 * plan was made from.
 */
public final class StandardAccountNames {

	private StandardAccountNames() {
	}

	/**
	 * The name of the account in the standard plan with the plan's name, or "" when it has none.
	 */
	public static String getName(AccountingPlan plan, String number) {
		try {
			AccountingPlan standardPlan = plan.getName() != null ? new AccountingPlanProvider().getAccountingPlan(plan.getName()) : null;
			if (standardPlan != null) {
				for (Account account : standardPlan.getAccounts()) {
					if (number.equals(account.getNumber())) {
						return account.getName();
					}
				}
			}
		} catch (RuntimeException ex) {
			// No standard plan of that name; the account gets no name
		}
		return "";
	}
}
