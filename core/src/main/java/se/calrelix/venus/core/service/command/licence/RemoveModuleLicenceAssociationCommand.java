/*
 * Removes the link between one licence and one module, looked up by both ids through the licence
 * key DAO, and reports whether there was a link to remove.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;

public class RemoveModuleLicenceAssociationCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;
	private final String moduleId;

	public RemoveModuleLicenceAssociationCommand(String licenceKeyId, String moduleId) {
		this.licenceKeyId = licenceKeyId;
		this.moduleId = moduleId;
	}

	@Override
	public Boolean execute() {
		ModuleLicenceAssociation association = getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociation(licenceKeyId, moduleId);
		// A missing link is not an error; false tells the caller that nothing was deleted.
		if (association == null) {
			return false;
		}
		getDaoFactory().getLicenceKeyDao().deleteModuleLicenceAssociation(association);
		return true;
	}
}
