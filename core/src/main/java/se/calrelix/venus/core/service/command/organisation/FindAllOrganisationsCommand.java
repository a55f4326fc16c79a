/*
 * Returns every organisation from the organisation DAO's findAll, unfiltered and in the order the
 * DAO gives.
 */
package se.calrelix.venus.core.service.command.organisation;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllOrganisationsCommand extends AbstractServiceCommand<List<Organisation>> {

	@Override
	public List<Organisation> execute() {
		return getDaoFactory().getOrganisationDao().findAll();
	}

}
