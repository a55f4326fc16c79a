/*
 * Returns a list, so a name may match several organisations or none. How names are matched is
 * decided by the DAO's findByName.
 */
package se.calrelix.venus.core.service.command.organisation;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationsByNameCommand extends AbstractServiceCommand<List<Organisation>> {

	private final String name;

	public FindOrganisationsByNameCommand(String name) {
		this.name = name;
	}

	@Override
	public List<Organisation> execute() {
		return getDaoFactory().getOrganisationDao().findByName(name);
	}

}
