package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * The expiry of the licence, or null for an unknown licence.
 */
public class GetLicenceExpirationDateCommand extends AbstractLicenceCommand<Date> {

	private final String licenceKeyId;

	public GetLicenceExpirationDateCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Date execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null ? licence.getExpires() : null;
	}
}
