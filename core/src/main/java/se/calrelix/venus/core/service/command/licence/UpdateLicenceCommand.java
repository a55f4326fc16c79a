/*
 * Checks the administrator's credentials and requires the licence to be stored already. It then
 * writes the passed-in licence over the stored one through the licence key DAO and returns the id
 * of the updated entity.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Stores an administrator's changes to a licence, its properties included.
 */
public class UpdateLicenceCommand extends AbstractLicenceCommand<String> {

	private final LicenceKey licenceKey;
	private final String username;
	private final String password;

	public UpdateLicenceCommand(LicenceKey licenceKey, String username, String password) {
		this.licenceKey = licenceKey;
		this.username = username;
		this.password = password;
	}

	@Override
	public String execute() {
		checkAdministrator(username, password);
		LicenceKey stored = findLicence(licenceKey.getId());
		if (stored == null) {
			throw new ServiceException("Licensen finns inte (" + licenceKey.getId() + ")", null);
		}
		// Runs only after the null check, so useStoredProperties always receives a stored licence.
		licenceKey.useStoredProperties(stored);
		return getDaoFactory().getLicenceKeyDao().update(licenceKey).getId();
	}
}
