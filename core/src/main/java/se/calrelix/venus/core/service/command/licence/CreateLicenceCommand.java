package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * Creates an empty licence with a new key for an administrator. The administrator vouches for
 * it, so it needs no confirmation mail; it runs for LicenceRules.TRYOUT_DAYS like a tryout until an
 * administrator sets another expiry through UpdateLicenceCommand.
 */
public class CreateLicenceCommand extends AbstractLicenceCommand<String> {

	private final String username;
	private final String password;

	public CreateLicenceCommand(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public String execute() {
		checkAdministrator(username, password);
		LicenceKey licence = new LicenceKey(LicenceKeyGenerator.createKeyId(getDaoFactory()));
		licence.setExpires(LicenceRules.daysFromNow(LicenceRules.TRYOUT_DAYS));
		licence.setConfirmed(true);
		getDaoFactory().getLicenceKeyDao().save(licence);
		return licence.getId();
	}
}
