/*
 * Looks up one organisation by primary key through the organisation DAO. What a missing or null id
 * yields is left to the DAO.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationByIdCommand extends AbstractServiceCommand<Organisation> {

	private final Long id;

	public FindOrganisationByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Organisation execute() {
		return getDaoFactory().getOrganisationDao().findByPrimaryKey(id);
	}

}
