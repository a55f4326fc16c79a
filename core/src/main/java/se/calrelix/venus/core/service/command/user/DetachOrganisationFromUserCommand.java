/*
 * Unlinks an organisation from a user by their ids through VenusUser.removeOrganisation.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class DetachOrganisationFromUserCommand extends AbstractServiceCommand<Void> {

	private final Long userId;
	private final Long organisationId;

	public DetachOrganisationFromUserCommand(Long userId, Long organisationId) {
		this.userId = userId;
		this.organisationId = organisationId;
	}

	@Override
	public Void execute() {
		VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
		Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId);
		// Unknown ids make the call a silent no-op rather than an error, where
		// AttachOrganisationToUserCommand throws.
		if (user != null && organisation != null) {
			user.removeOrganisation(organisation);
		}
		return null;
	}
}
