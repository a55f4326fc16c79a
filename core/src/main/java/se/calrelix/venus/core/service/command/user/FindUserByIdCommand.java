/*
 * Loads one user by primary key through the user DAO. Other commands here treat a null result from
 * this lookup as an unknown id.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindUserByIdCommand extends AbstractServiceCommand<VenusUser> {

	private final Long id;

	public FindUserByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public VenusUser execute() {
		return getDaoFactory().getVenusUserDao().findByPrimaryKey(id);
	}
}
