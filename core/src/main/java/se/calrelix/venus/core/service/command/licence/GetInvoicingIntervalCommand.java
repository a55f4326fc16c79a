/*
 * Returns the licence's invoicing interval without a login. Null means an unknown key or no stored
 * interval, which differs from InvoicingInterval.NONE.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;

public class GetInvoicingIntervalCommand extends AbstractLicenceCommand<InvoicingInterval> {

	private final String licenceKeyId;

	public GetInvoicingIntervalCommand(String licenceKeyId) {
		this.licenceKeyId = licenceKeyId;
	}

	@Override
	public InvoicingInterval execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null ? licence.getInvoicingInterval() : null;
	}
}
