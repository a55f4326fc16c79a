/*
 * Returns every stored administrator, but only after checkAdministrator accepts the caller's user
 * name and password; a wrong pair throws LicenceException and nothing is read.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.Administrator;

public class FindAllAdministratorsCommand extends AbstractLicenceCommand<List<Administrator>> {

	private final String username;
	private final String password;

	public FindAllAdministratorsCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public List<Administrator> execute() {
		checkAdministrator(username, password);
		return getDaoFactory().getAdministratorDao().findAll();
	}
}
