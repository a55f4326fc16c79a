/*
 * Sets the maximum number of organisations on a licence found by id. A null number skips both the
 * lookup and the change.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class SetNbOfOrganisationsCommand extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final Integer nbrOfOrganisations;

	public SetNbOfOrganisationsCommand(String licenceKeyId, Integer nbrOfOrganisations) {
		this.licenceKeyId = licenceKeyId;
		this.nbrOfOrganisations = nbrOfOrganisations;
	}

	@Override
	public Void execute() {
		if (nbrOfOrganisations != null) {
			getLicence(licenceKeyId).setMaxNbrOfOrganisations(nbrOfOrganisations);
		}
		return null;
	}
}
