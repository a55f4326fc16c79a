/*
 * Returns the licence's module associations in a new HashSet, whatever their status. An unknown
 * key gives an empty set instead of an error, and the DAO is not asked for associations then.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.HashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;

public class GetModuleLicenceAssociationsCommand extends AbstractLicenceCommand<Set<ModuleLicenceAssociation>> {

	private final String licenceKeyId;

	public GetModuleLicenceAssociationsCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Set<ModuleLicenceAssociation> execute() {
		Set<ModuleLicenceAssociation> result = new HashSet<ModuleLicenceAssociation>();
		if (findLicence(licenceKeyId) != null) {
			result.addAll(getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociations(licenceKeyId));
		}
		return result;
	}
}
