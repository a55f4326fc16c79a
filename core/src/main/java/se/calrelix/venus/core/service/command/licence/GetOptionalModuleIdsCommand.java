package se.calrelix.venus.core.service.command.licence;

import java.util.HashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;

/**
 * The code names of the modules a valid licence may run: its active modules, its demo modules
 * that have not expired, and the modules that are not licensed separately. Empty for an unknown,
 * blocked or expired licence.
 */
public class GetOptionalModuleIdsCommand extends AbstractLicenceCommand<Set<String>> {

	private final String licenceKeyId;

	public GetOptionalModuleIdsCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public Set<String> execute() {
		Set<String> result = new HashSet<String>();
		LicenceKey licence = findLicence(licenceKeyId);
		if (!LicenceRules.isValid(licence)) {
			return result;
		}
		// Modules that are not sold on their own come with every valid licence.
		for (OptionalModule module : getDaoFactory().getOptionalModuleDao().findAll()) {
			if (!module.isLicensable()) {
				result.add(module.getId());
			}
		}
		for (ModuleLicenceAssociation association : getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociations(licence.getId())) {
			if (association.isActive() || association.isValidDemo()) {
				result.add(association.getOptionalModule().getId());
			}
		}
		return result;
	}
}
