/*
 * Checks the calling administrator's credentials, then branches on the id of the administrator
 * passed in. Without an id it is hashed and saved as new. With an id, the stored record is loaded
 * and its fields are changed in place.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Adds an administrator, or stores a changed real name or password of one. Passwords are stored
 * hashed; the stored hash sent back unchanged keeps the password.
 */
public class SaveAdministratorCommand extends AbstractLicenceCommand<Void> {

	private final Administrator administrator;
	private final String username;
	private final String password;

	public SaveAdministratorCommand(Administrator administrator, String username, String password) {
		this.administrator = administrator;
		this.username = username;
		this.password = password;
	}

	@Override
	public Void execute() {
		// The check runs before either branch, so anything it rejects is stopped before a new or
		// stored administrator is touched.
		checkAdministrator(username, password);
		if (administrator.getId() == null) {
			// A new administrator needs a password; null and "" both throw here.
			if (administrator.getPassword() == null || administrator.getPassword().isEmpty()) {
				throw new ServiceException("Lösenord saknas", null);
			}
			administrator.setPassword(LicenceRules.hashPassword(administrator.getPassword()));
			getDaoFactory().getAdministratorDao().save(administrator);
			return null;
		}
		Administrator stored = getDaoFactory().getAdministratorDao().findByPrimaryKey(administrator.getId());
		if (stored == null) {
			throw new ServiceException("Administratören finns inte", null);
		}
		stored.setRealName(administrator.getRealName());
		String newPassword = administrator.getPassword();
		// Null or empty keeps the stored hash. A value equal to the stored hash is skipped, since
		// hashing it again would store a hash of the hash as the password.
		if (newPassword != null && !newPassword.isEmpty() && !newPassword.equals(stored.getPassword())) {
			stored.setPassword(LicenceRules.hashPassword(newPassword));
		}
		return null;
	}
}
