/*
 * Deletes an account only after IsAccountRemovableCommand reports it unused, otherwise failing
 * with a ServiceException that names the account number.
 */
package se.calrelix.venus.core.service.command.account;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Removes an account that no voucher books on.
 */
public class DeleteAccountCommand extends AbstractServiceCommand<Void> {

	private final Account account;

	public DeleteAccountCommand(Account account) {
		this.account = account;
	}

	@Override
	public Void execute() {
		// The subcommand also answers false for an account with no id or no stored row, so those
		// end here too.
		if (!executeSubcommand(new IsAccountRemovableCommand(account))) {
			throw new ServiceException("Konto " + account.getNumber() + " används och kan inte tas bort", null);
		}
		getDaoFactory().getAccountDao().delete(getDaoFactory().getAccountDao().findByPrimaryKey(account.getId()));
		return null;
	}
}
