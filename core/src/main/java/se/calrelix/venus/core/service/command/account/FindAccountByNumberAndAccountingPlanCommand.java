package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The account with the number in the plan. When there is none and create is set, the account is
 * added to the plan, named as in the standard plan of the same name when that has it.
 */
public class FindAccountByNumberAndAccountingPlanCommand extends AbstractServiceCommand<Account> {

	private final String number;
	private final AccountingPlan accountingPlan;
	private final boolean create;

	public FindAccountByNumberAndAccountingPlanCommand(String number, AccountingPlan accountingPlan, boolean create) {
		this.number = number;
		this.accountingPlan = accountingPlan;
		this.create = create;
	}

	@Override
	public Account execute() {
		if (accountingPlan == null || accountingPlan.getId() == null) {
			return null;
		}
		Account result = getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId(number, accountingPlan.getId());
		if (result == null && create && number != null) {
			AccountingPlan plan = getDaoFactory().getAccountingPlanDao().findByPrimaryKey(accountingPlan.getId());
			if (plan != null) {
				result = new Account(number, StandardAccountNames.getName(plan, number));
				result.setAccountingPlan(plan);
				getDaoFactory().getAccountDao().save(result);
			}
		}
		return result;
	}
}
