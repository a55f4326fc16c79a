/*
 * Returns the licence's invoice e-mail without a login; an unknown key and a licence without an
 * address both give null.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class GetCustomerInvoiceEmailCommand extends AbstractLicenceCommand<String> {

	private final String licenceKeyId;

	public GetCustomerInvoiceEmailCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public String execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null ? licence.getCustomerInvoiceEmail() : null;
	}
}
