package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.UserService;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The user named UserService.DEFAULT_USER_NAME, created (within the licence's number of users)
 * when there is none. It has no password, so nobody logs in as it by name and password.
 */
public class FindLocalDefaultUserCommand extends AbstractServiceCommand<VenusUser> {

	@Override
	public VenusUser execute() {
		VenusUser user = getDaoFactory().getVenusUserDao().findByName(UserService.DEFAULT_USER_NAME);
		if (user == null) {
			UserLimit.checkRoomForNewUser(getDaoFactory(), getLicence());
			user = new VenusUser();
			user.setName(UserService.DEFAULT_USER_NAME);
			user.setUsername(UserService.DEFAULT_USER_NAME);
			user = getDaoFactory().getVenusUserDao().save(user);
		}
		return user;
	}
}
