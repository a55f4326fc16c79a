package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.LicenceException;

/**
 * Base of the licence commands, which all run on the licence database.
 */
public abstract class AbstractLicenceCommand<T> extends AbstractServiceCommand<T> {

	/**
	 * The stored licence with this key, or null.
	 */
	protected LicenceKey findLicence(String licenceKeyId) {
		return licenceKeyId == null ? null : getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKeyId);
	}

	/**
	 * The stored licence with this key; throws LicenceException "Ogiltig licensnyckel" when there
	 * is none.
	 */
	protected LicenceKey getLicence(String licenceKeyId) {
		LicenceKey licence = findLicence(licenceKeyId);
		if (licence == null) {
			throw new LicenceException("Ogiltig licensnyckel", null);
		}
		return licence;
	}

	/**
	 * Throws LicenceException unless the user name and password are an administrator's.
	 */
	protected Administrator checkAdministrator(String username, String password) {
		return LicenceRules.checkAdministrator(getDaoFactory(), username, password);
	}
}
