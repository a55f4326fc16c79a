/*
 * Sets the status and demo expiry on an existing link between a licence and a module, found by
 * both ids. It never creates a link; a missing link throws a ServiceException.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.Date;

import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus;
import se.calrelix.venus.core.service.exception.ServiceException;

public class UpdateModuleLicenceAssociation extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final String moduleId;
	private final ModuleLicenceAssociationStatus status;
	private final Date demoExpires;

	public UpdateModuleLicenceAssociation(String licenceKeyId, String moduleId, ModuleLicenceAssociationStatus status, Date demoExpires) {
		this.licenceKeyId = licenceKeyId;
		this.moduleId = moduleId;
		this.status = status;
		this.demoExpires = demoExpires;
	}

	@Override
	public Void execute() {
		ModuleLicenceAssociation association = getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociation(licenceKeyId, moduleId);
		if (association == null) {
			throw new ServiceException("Modulen är inte kopplad till licensen", null);
		}
		// Both values are written unconditionally, so a null date is passed to the setter like any
		// other value.
		association.setStatus(status);
		association.setDemoExpires(demoExpires);
		return null;
	}
}
