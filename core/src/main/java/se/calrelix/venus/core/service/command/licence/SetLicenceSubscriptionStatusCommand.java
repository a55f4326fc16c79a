/*
 * Overwrites a licence's subscription status and invoicing interval with the two given values.
 * Nothing is checked between the two; getLicence supplies the licence by id.
 */
package se.calrelix.venus.core.service.command.licence;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;

public class SetLicenceSubscriptionStatusCommand extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final SubscriptionStatus subscriptionStatus;
	private final InvoicingInterval invoicingInterval;

	public SetLicenceSubscriptionStatusCommand(String licenceKeyId, SubscriptionStatus subscriptionStatus, InvoicingInterval invoicingInterval) {
		this.licenceKeyId = licenceKeyId;
		this.subscriptionStatus = subscriptionStatus;
		this.invoicingInterval = invoicingInterval;
	}

	@Override
	public Void execute() {
		LicenceKey licence = getLicence(licenceKeyId);
		// Both values go to the setters as given, so a null argument is passed on as null.
		licence.setSubscriptionStatus(subscriptionStatus);
		licence.setInvoicingInterval(invoicingInterval);
		return null;
	}
}
