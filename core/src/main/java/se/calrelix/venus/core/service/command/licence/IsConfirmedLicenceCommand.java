/*
 * Needs no login. An unknown key gives false, the same answer as a stored licence that is not
 * confirmed yet.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * True once the licence's confirmation link has been followed.
 */
public class IsConfirmedLicenceCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;

	public IsConfirmedLicenceCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Boolean execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null && licence.isConfirmed();
	}
}
