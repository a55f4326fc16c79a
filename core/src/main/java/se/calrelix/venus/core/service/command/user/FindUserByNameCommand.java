/*
 * Looks up a user by display name through the DAO's findByName. FindLocalDefaultUserCommand uses
 * the same lookup for UserService.DEFAULT_USER_NAME.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindUserByNameCommand extends AbstractServiceCommand<VenusUser> {

	private final String name;

	public FindUserByNameCommand(String name) {
		this.name = name;
	}

	@Override
	public VenusUser execute() {
		return getDaoFactory().getVenusUserDao().findByName(name);
	}
}
