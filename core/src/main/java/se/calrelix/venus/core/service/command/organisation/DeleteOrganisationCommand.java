package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the organisation and its users' attachments to it. Its books stay on disk but can no
 * longer be opened, since the fingerprint is no longer registered.
 */
public class DeleteOrganisationCommand extends AbstractServiceCommand<Void> {

	private final Long id;

	public DeleteOrganisationCommand(Long id) {
		this.id = id;
	}

	@Override
	public Void execute() {
		Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(id);
		if (organisation != null) {
			// The attachments are deleted first, so they are gone before the organisation is.
			for (VenusUser user : getDaoFactory().getVenusUserDao().findAll()) {
				UserOrganisationAssociation association = user.getOrganisationAssociation(id);
				if (association != null) {
					user.removeOrganisation(organisation);
					getDaoFactory().getUserOrganisationAssociationDao().delete(association);
				}
			}
			getDaoFactory().getOrganisationDao().delete(organisation);
		}
		return null;
	}

}
