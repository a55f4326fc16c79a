/*
 * Administrator only: first removes the named value from each licence that holds it, going through
 * the licence itself, then deletes the name.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceProperty;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;

/**
 * Removes a property name and its value from every licence.
 */
public class DeleteLicencePropertyCommand extends AbstractLicenceCommand<Void> {

	private final String name;
	private final String username;
	private final String password;

	public DeleteLicencePropertyCommand(String name, String username, String password) {
		this.name = name;
		this.username = username;
		this.password = password;
	}

	@Override
	public Void execute() {
		checkAdministrator(username, password);
		for (LicenceProperty property : getDaoFactory().getLicencePropertyDao().findByName(name)) {
			property.getLicenceKey().removeProperty(name);
		}
		LicencePropertyName propertyName = getDaoFactory().getLicencePropertyNameDao().findByPrimaryKey(name);
		// An unknown name has no record to delete, so the call then only clears any values left
		// under that name.
		if (propertyName != null) {
			getDaoFactory().getLicencePropertyNameDao().delete(propertyName);
		}
		return null;
	}
}
