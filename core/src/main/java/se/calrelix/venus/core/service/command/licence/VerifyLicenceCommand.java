package se.calrelix.venus.core.service.command.licence;

/**
 * True only for a stored licence that is neither blocked nor expired.
 */
public class VerifyLicenceCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;

	public VerifyLicenceCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Boolean execute() {
		return LicenceRules.isValid(findLicence(licenceKeyId));
	}
}
