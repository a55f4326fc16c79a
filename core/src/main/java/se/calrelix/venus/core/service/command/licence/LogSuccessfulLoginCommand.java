/*
 * getLicence throws LicenceException for an unknown key, so a login is only logged against a
 * stored licence.
 */
package se.calrelix.venus.core.service.command.licence;

public class LogSuccessfulLoginCommand extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final String userName;

	public LogSuccessfulLoginCommand(String licenceKeyId, String userName) {
		this.licenceKeyId = licenceKeyId;
		this.userName = userName;
	}

	@Override
	public Void execute() {
		getLicence(licenceKeyId).logLogin(userName);
		return null;
	}
}
