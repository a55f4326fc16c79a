/*
 * Registers a licence property name for an administrator. checkAdministrator throws before
 * anything is read, and a name that already exists is left as it is, so repeating the call changes
 * nothing.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public class CreateLicencePropertyCommand extends AbstractLicenceCommand<Void> {

	private final String name;
	private final String username;
	private final String password;

	public CreateLicencePropertyCommand(String name, String username, String password) {
		this.name = name;
		this.username = username;
		this.password = password;
	}

	@Override
	public Void execute() {
		checkAdministrator(username, password);
		if (getDaoFactory().getLicencePropertyNameDao().findByPrimaryKey(name) == null) {
			getDaoFactory().getLicencePropertyNameDao().save(new LicencePropertyName(name));
		}
		return null;
	}
}
