package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Remembers the financial year the user works in within the organisation. The administrator sees
 * every organisation without being attached, so he is attached when he has no association yet.
 */
public class SetAssociatedFinancialYearIdCommand extends AbstractServiceCommand<Void> {

	private final Long userId;
	private final Long organisationId;
	private final Long financialYearId;

	public SetAssociatedFinancialYearIdCommand(Long userId, Long organisationId, Long financialYearId) {
		this.userId = userId;
		this.organisationId = organisationId;
		this.financialYearId = financialYearId;
	}

	@Override
	public Void execute() {
		UserOrganisationAssociation association = getDaoFactory().getUserOrganisationAssociationDao().findByUserIdAndOrganisationId(userId, organisationId);
		if (association == null) {
			VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
			Organisation organisation = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisationId);
			if (user == null || organisation == null || !user.isAdmin()) {
				return null;
			}
			association = user.addOrganisation(organisation);
		}
		association.setCurrentFinancialYearId(financialYearId);
		return null;
	}
}
