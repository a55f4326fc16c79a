/*
 * Reads the limit without a login and never returns null.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * The licence's number of organisations; 0 for an unknown licence.
 */
public class GetLicenceMaxNbrOfOrganisationsCommand extends AbstractLicenceCommand<Integer> {

	private final String licenceKeyId;

	public GetLicenceMaxNbrOfOrganisationsCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Integer execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		// A licence without a stored limit also gives 0, so callers cannot tell it apart from an
		// unknown key.
		return licence != null && licence.getMaxNbrOfOrganisations() != null ? licence.getMaxNbrOfOrganisations() : 0;
	}
}
