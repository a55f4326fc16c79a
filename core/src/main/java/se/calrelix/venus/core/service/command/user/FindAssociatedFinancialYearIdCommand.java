/*
 * Looks up the user-organisation association by both ids and returns its current financial year
 * id, the value SetAssociatedFinancialYearIdCommand writes.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.UserOrganisationAssociation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The financial year the user last worked in within the organisation, or null.
 */
public class FindAssociatedFinancialYearIdCommand extends AbstractServiceCommand<Long> {

	private final Long userId;
	private final Long organisationId;

	public FindAssociatedFinancialYearIdCommand(Long userId, Long organisationId) {
		this.userId = userId;
		this.organisationId = organisationId;
	}

	@Override
	public Long execute() {
		UserOrganisationAssociation association = getDaoFactory().getUserOrganisationAssociationDao().findByUserIdAndOrganisationId(userId, organisationId);
		// Null covers two cases the caller cannot tell apart: no association between the user and
		// the organisation, or an association with no year set yet.
		return association != null ? association.getCurrentFinancialYearId() : null;
	}
}
