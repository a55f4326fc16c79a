/*
 * Reads the user limit without a login and never returns null; a missing limit on a stored licence
 * gives 0 as well.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * The licence's number of users; 0 for an unknown licence.
 */
public class GetLicenceMaxNbrOfUsersCommand extends AbstractLicenceCommand<Integer> {

	private final String licenceKeyId;

	public GetLicenceMaxNbrOfUsersCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Integer execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null && licence.getMaxNbrOfUsers() != null ? licence.getMaxNbrOfUsers() : 0;
	}
}
