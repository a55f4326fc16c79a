package se.calrelix.venus.core.service.command.account;

import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The accounts the registration guide may book on: the plan's accounts that are not blocked.
 */
public class GetRegistrationGuideAccountsByAccountingPlanCommand extends AbstractServiceCommand<List<Account>> {

	private final AccountingPlan accountingPlan;

	public GetRegistrationGuideAccountsByAccountingPlanCommand(AccountingPlan accountingPlan) {
		this.accountingPlan = accountingPlan;
	}

	@Override
	public List<Account> execute() {
		return executeSubcommand(new FindAccountsByAccountingPlanIdAndBlockedStatusCommand(accountingPlan.getId(), false));
	}
}
