/*
 * Returns the stored subscription status without a login; null covers both an unknown key and a
 * licence that has no status.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class GetSubscriptionStatusCommand extends AbstractLicenceCommand<SubscriptionStatus> {

	private final String licenceKeyId;

	public GetSubscriptionStatusCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public SubscriptionStatus execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null ? licence.getSubscriptionStatus() : null;
	}
}
