package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Stores a new user, within the licence's number of users, or the changes to a stored one, and
 * returns its id. Once the licence has users, only the administrator may add users or change
 * others; every user may change himself.
 */
public class SaveUserCommand extends AbstractServiceCommand<Long> {

	private final VenusUser user;
	private final VenusUser executor;

	public SaveUserCommand(VenusUser user, VenusUser executor) {
		this.user = user;
		this.executor = executor;
	}

	@Override
	public Long execute() {
		boolean firstUser = getDaoFactory().getVenusUserDao().findAll().isEmpty();
		if (!firstUser) {
			VenusUser storedExecutor = executor != null ? getDaoFactory().getVenusUserDao().findByPrimaryKey(executor.getId()) : null;
			if (storedExecutor == null || !(storedExecutor.isAdmin() || storedExecutor.equals(user))) {
				throw new ServiceException("Endast administratören får lägga till eller ändra andra användare", null);
			}
		}
		if (user.getId() == null) {
			UserLimit.checkRoomForNewUser(getDaoFactory(), getLicence());
			return getDaoFactory().getVenusUserDao().save(user).getId();
		}
		return getDaoFactory().getVenusUserDao().update(user).getId();
	}
}
