package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.exception.LicenceException;

/**
 * The licence's limit on the number of users, checked before a new user is stored.
 */
final class UserLimit {

	private UserLimit() {
	}

	static void checkRoomForNewUser(DaoFactory daoFactory, LicenceKey licence) {
		int maxNbrOfUsers = licence.getMaxNbrOfUsers() != null ? licence.getMaxNbrOfUsers() : 0;
		if (daoFactory.getVenusUserDao().findAll().size() >= maxNbrOfUsers) {
			throw new LicenceException("Licensierat antal användare är uppnått (" + maxNbrOfUsers + " st)", null);
		}
	}
}
