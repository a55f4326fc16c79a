package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.article.GetDefaultArticleListCommand;
import se.calrelix.venus.core.service.command.order.GetCustomerListCommand;
import se.calrelix.venus.core.service.command.order.GetOrderListCommand;

/**
 * Run on a new organisation's fingerprint: creates its books (the database with all tables) and
 * their customer list, order list and default article list.
 */
public class InitialiseOrganisationDatabaseCommand extends AbstractServiceCommand<Void> {

	@Override
	public Void execute() {
		executeSubcommand(new GetCustomerListCommand());
		executeSubcommand(new GetOrderListCommand());
		executeSubcommand(new GetDefaultArticleListCommand());
		return null;
	}

}
