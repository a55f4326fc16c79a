/*
 * True only when the licence exists, LicenceRules counts it as a subscription, and its interval is
 * exactly the given one. The checks short-circuit in that order, so an unknown id gives false
 * without consulting the rules.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;

public class VerifyInvoicingIntervalCommand extends AbstractLicenceCommand<Boolean> {

	private final String licenceKeyId;
	private final InvoicingInterval invoicingInterval;

	public VerifyInvoicingIntervalCommand(String licenceKeyId, InvoicingInterval invoicingInterval) {
		this.licenceKeyId = licenceKeyId;
		this.invoicingInterval = invoicingInterval;
	}

	@Override
	public Boolean execute() {
		LicenceKey licence = findLicence(licenceKeyId);
		return licence != null && LicenceRules.isSubscription(licence) && licence.getInvoicingInterval() == invoicingInterval;
	}
}
