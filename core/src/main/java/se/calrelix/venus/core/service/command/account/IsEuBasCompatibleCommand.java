package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * True when the plan is a BAS plan (EU-BAS and its successors), whose account numbers the
 * registration guides, reports and VAT spans assume.
 */
public class IsEuBasCompatibleCommand extends AbstractServiceCommand<Boolean> {

	private final Long accountingPlanId;

	public IsEuBasCompatibleCommand(Long accountingPlanId) {
		this.accountingPlanId = accountingPlanId;
	}

	@Override
	public Boolean execute() {
		AccountingPlan plan = getDaoFactory().getAccountingPlanDao().findByPrimaryKey(accountingPlanId);
		if (plan == null) {
			return false;
		}
		String description = (plan.getType() != null ? plan.getType() : "") + " " + (plan.getName() != null ? plan.getName() : "");
		return description.toUpperCase().contains("BAS");
	}
}
