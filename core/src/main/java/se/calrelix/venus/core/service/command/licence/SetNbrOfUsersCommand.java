/*
 * Sets the maximum number of users on a licence found by id. With a null number, neither the
 * lookup nor the change happens.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class SetNbrOfUsersCommand extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final Integer nbrOfUsers;

	public SetNbrOfUsersCommand(String licenceKeyId, Integer nbrOfUsers) {
		this.licenceKeyId = licenceKeyId;
		this.nbrOfUsers = nbrOfUsers;
	}

	@Override
	public Void execute() {
		if (nbrOfUsers != null) {
			getLicence(licenceKeyId).setMaxNbrOfUsers(nbrOfUsers);
		}
		return null;
	}
}
