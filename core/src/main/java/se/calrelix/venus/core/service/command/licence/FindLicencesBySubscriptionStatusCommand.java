/*
 * Returns the licences stored with the given subscription status after checkAdministrator accepts
 * the caller. The status goes to the DAO unchanged, so how a null status is matched is up to the
 * DAO.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class FindLicencesBySubscriptionStatusCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final SubscriptionStatus subscriptionStatus;
	private final String username;
	private final String password;

	public FindLicencesBySubscriptionStatusCommand(SubscriptionStatus subscriptionStatus, String username, String password) {
		this.subscriptionStatus = subscriptionStatus;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		checkAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findBySubscriptionStatus(subscriptionStatus);
	}
}
