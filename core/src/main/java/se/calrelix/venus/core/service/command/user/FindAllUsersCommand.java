/*
 * Returns every stored user straight from the user DAO's findAll, unfiltered and with no check on
 * who asks.
 */
package se.calrelix.venus.core.service.command.user;

import java.util.List;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllUsersCommand extends AbstractServiceCommand<List<VenusUser>> {

	@Override
	public List<VenusUser> execute() {
		return getDaoFactory().getVenusUserDao().findAll();
	}
}
