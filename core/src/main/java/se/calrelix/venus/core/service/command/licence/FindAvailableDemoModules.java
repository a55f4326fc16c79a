/*
 * An unknown key gives an empty set rather than an error. Otherwise the set starts with all
 * licensable modules and each module the licence is associated with is removed, whatever that
 * association's status, so an active or expired demo module never shows up again.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.LinkedHashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;

/**
 * The licensable modules the licence has no association with yet.
 */
public class FindAvailableDemoModules extends AbstractLicenceCommand<Set<OptionalModule>> {

	private final String licenceKeyId;

	public FindAvailableDemoModules(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Set<OptionalModule> execute() {
		Set<OptionalModule> result = new LinkedHashSet<OptionalModule>();
		if (findLicence(licenceKeyId) == null) {
			return result;
		}
		result.addAll(getDaoFactory().getOptionalModuleDao().findLicensable());
		for (ModuleLicenceAssociation association : getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociations(licenceKeyId)) {
			// Removal depends on OptionalModule equality between the association's module and the
			// DAO's modules.
			result.remove(association.getOptionalModule());
		}
		return result;
	}
}
