/*
 * Looks up the licence and the module, then stores a new association with the requested status
 * unless the pair already has one. getLicence throws LicenceException for an unknown key before
 * the module is read, so a bad key is reported ahead of a bad module.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Associates a module with the licence. A demo runs for thirty days from now. A module already
 * associated is left as it is (false), so a demo cannot be started over.
 */
public class AddModuleLicenceAssociationCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;
	private final String moduleId;
	private final ModuleLicenceAssociationStatus status;

	public AddModuleLicenceAssociationCommand(String licenceKeyId, String moduleId, ModuleLicenceAssociationStatus status) {
		this.licenceKeyId = licenceKeyId;
		this.moduleId = moduleId;
		this.status = status;
	}

	@Override
	public Boolean execute() {
		LicenceKey licence = getLicence(licenceKeyId);
		OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(moduleId);
		if (module == null) {
			// An unknown module is reported with its id in the message, and nothing is stored.
			throw new ServiceException("Modulen finns inte (" + moduleId + ")", null);
		}
		// Checked only after both lookups succeed, so false means a real licence and module that
		// are already paired, whatever the stored status.
		if (getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociation(licenceKeyId, moduleId) != null) {
			return false;
		}
		ModuleLicenceAssociation association = new ModuleLicenceAssociation(module, licence);
		association.setStatus(status);
		// Only DEMO gets an expiry here, at the moment of saving plus THIRTY_DAYS_IN_MS; other
		// statuses are stored without one.
		if (status == ModuleLicenceAssociationStatus.DEMO) {
			association.setDemoExpires(new Date(System.currentTimeMillis() + ModuleLicenceAssociation.THIRTY_DAYS_IN_MS));
		}
		getDaoFactory().getLicenceKeyDao().saveModuleLicenceAssociation(association);
		return true;
	}
}
