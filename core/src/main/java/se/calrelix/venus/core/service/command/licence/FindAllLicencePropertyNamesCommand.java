/*
 * Returns every registered licence property name once checkAdministrator accepts the caller; a
 * wrong user name or password throws LicenceException before the names are read.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class FindAllLicencePropertyNamesCommand extends AbstractLicenceCommand<List<LicencePropertyName>> {

	private final String username;
	private final String password;

	public FindAllLicencePropertyNamesCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicencePropertyName> execute() {
		checkAdministrator(username, password);
		return getDaoFactory().getLicencePropertyNameDao().findAll();
	}
}
