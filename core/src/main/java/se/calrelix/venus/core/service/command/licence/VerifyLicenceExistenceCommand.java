/*
 * True when findLicence returns a licence for the id, false when it returns null.
 */
package se.calrelix.venus.core.service.command.licence;

public class VerifyLicenceExistenceCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;

	public VerifyLicenceExistenceCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Boolean execute() {
		return findLicence(licenceKeyId) != null;
	}
}
