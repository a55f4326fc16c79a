/*
 * Links an organisation to a user by their ids, loading both entities and calling
 * VenusUser.addOrganisation.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class AttachOrganisationToUserCommand extends AbstractServiceCommand<Void> {

	private final Long userId;
	private final Long organisationId;

	public AttachOrganisationToUserCommand(Long userId, Long organisationId) {
		this.userId = userId;
		this.organisationId = organisationId;
	}

	@Override
	public Void execute() {
		VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
		Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId);
		// Either id being unknown fails the whole call with a ServiceException rather than doing
		// nothing, unlike DetachOrganisationFromUserCommand, which ignores missing ids.
		if (user == null || organisation == null) {
			throw new ServiceException("Användaren eller organisationen saknas", null);
		}
		user.addOrganisation(organisation);
		return null;
	}
}
