/*
 * Loads the licence and derives one subscribing flag from the interval, which decides both the
 * stored interval and the status. Counts are then copied when given. Each chosen module is
 * reloaded, linked to the licence if no link exists yet, and activated unless blocked. A chosen
 * module that is not stored throws a ServiceException after the licence fields above have already
 * been set.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * The subscription a user orders from the licence wizard: the invoicing interval (a requested
 * subscription, or a cancelled one when no interval is chosen), the chosen modules as active and
 * the numbers of users and organisations. The expiry is not changed here.
 */
public class UserTriggeredUpdateCommand extends AbstractLicenceCommand<Void> {

	private final String licenceKeyId;
	private final InvoicingInterval invoicingInterval;
	private final List<OptionalModule> modules;
	private final Integer nbrOfUsers;
	private final Integer nbrOfOrganisations;

	public UserTriggeredUpdateCommand(String licenceKeyId, InvoicingInterval invoicingInterval, List<OptionalModule> modules, Integer nbrOfUsers, Integer nbrOfOrganisations) {
		this.licenceKeyId = licenceKeyId;
		this.invoicingInterval = invoicingInterval;
		this.modules = modules;
		this.nbrOfUsers = nbrOfUsers;
		this.nbrOfOrganisations = nbrOfOrganisations;
	}

	@Override
	public Void execute() {
		LicenceKey licence = getLicence(licenceKeyId);
		// Null and NONE both mean not subscribing, and the next line stores NONE for either, never
		// null.
		boolean subscribing = invoicingInterval != null && invoicingInterval != InvoicingInterval.NONE;
		licence.setInvoicingInterval(subscribing ? invoicingInterval : InvoicingInterval.NONE);
		// Subscribing keeps ACTIVE as it is; any other status becomes REQUESTED. Not subscribing
		// keeps NONE as it is; any other status, such as ACTIVE or REQUESTED, becomes CANCELLED.
		if (subscribing && licence.getSubscriptionStatus() != SubscriptionStatus.ACTIVE) {
			licence.setSubscriptionStatus(SubscriptionStatus.REQUESTED);
		} else if (!subscribing && licence.getSubscriptionStatus() != SubscriptionStatus.NONE) {
			licence.setSubscriptionStatus(SubscriptionStatus.CANCELLED);
		}
		// Null counts leave the licence's current maximums unchanged.
		if (nbrOfUsers != null) {
			licence.setMaxNbrOfUsers(nbrOfUsers);
		}
		if (nbrOfOrganisations != null) {
			licence.setMaxNbrOfOrganisations(nbrOfOrganisations);
		}
		if (modules != null) {
			for (OptionalModule chosen : modules) {
				// The module is reloaded by id, so only the id is taken from the caller's object.
				OptionalModule module = getDaoFactory().getOptionalModuleDao().findByPrimaryKey(chosen.getId());
				if (module == null) {
					throw new ServiceException("Modulen finns inte (" + chosen.getId() + ")", null);
				}
				ModuleLicenceAssociation association = getDaoFactory().getLicenceKeyDao().findModuleLicenceAssociation(licenceKeyId, module.getId());
				// A missing link is created and saved first, so a new link also reaches the
				// blocked check below.
				if (association == null) {
					association = new ModuleLicenceAssociation(module, licence);
					getDaoFactory().getLicenceKeyDao().saveModuleLicenceAssociation(association);
				}
				// A blocked link keeps its status and demo expiry. Any other link becomes ACTIVE
				// with its demo expiry cleared.
				if (!association.isBlocked()) {
					association.setStatus(ModuleLicenceAssociationStatus.ACTIVE);
					association.setDemoExpires(null);
				}
			}
		}
		return null;
	}
}
