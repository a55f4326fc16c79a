/*
 * Returns every stored licence, but only after checkAdministrator has accepted the caller's
 * credentials; otherwise LicenceException is thrown.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindAllLicencesCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String username;
	private final String password;

	public FindAllLicencesCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		checkAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findAll();
	}
}
