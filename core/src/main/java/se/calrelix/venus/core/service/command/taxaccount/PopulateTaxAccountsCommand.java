/*
 * Seeds the tax account table with the default accounts from DefaultTaxAccounts.create().
 */
package se.calrelix.venus.core.service.command.taxaccount;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Stores the default tax accounts when none are stored.
 */
public class PopulateTaxAccountsCommand extends AbstractServiceCommand<Void> {

	@Override
	public Void execute() {
		// A table with even one stored account is left as it is, so this never duplicates accounts
		// or resets stored spans.
		if (getDaoFactory().getTaxAccountDao().findAll().isEmpty()) {
			for (TaxAccount taxAccount : DefaultTaxAccounts.create()) {
				getDaoFactory().getTaxAccountDao().save(taxAccount);
			}
		}
		return null;
	}
}
