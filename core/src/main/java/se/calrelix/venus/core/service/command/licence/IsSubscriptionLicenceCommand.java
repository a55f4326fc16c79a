/*
 * True only for a stored licence with an interval other than NONE whose status is REQUESTED or
 * ACTIVE.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class IsSubscriptionLicenceCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;

	public IsSubscriptionLicenceCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Boolean execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null && LicenceRules.isSubscription(licence);
	}
}
