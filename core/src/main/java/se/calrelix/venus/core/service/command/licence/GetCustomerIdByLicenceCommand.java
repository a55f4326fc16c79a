/*
 * Returns the licence's customer id without a login; an unknown key and a licence without an id
 * both give null.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class GetCustomerIdByLicenceCommand extends AbstractLicenceCommand<String> {

	private final String licenceKeyId;

	public GetCustomerIdByLicenceCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public String execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null ? licence.getCustomerId() : null;
	}
}
