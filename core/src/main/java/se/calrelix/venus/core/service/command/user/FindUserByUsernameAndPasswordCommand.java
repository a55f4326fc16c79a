package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The user with this user name and password, or null when there is none. Nobody logs in before
 * the licence has been confirmed through the link of its confirmation mail.
 */
public class FindUserByUsernameAndPasswordCommand extends AbstractServiceCommand<VenusUser> {

	private final String username;
	private final String password;

	public FindUserByUsernameAndPasswordCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public VenusUser execute() {
		if (username == null || password == null || !getLicence().isConfirmed()) {
			return null;
		}
		return getDaoFactory().getVenusUserDao().findByUsernameAndPassword(username, password);
	}
}
