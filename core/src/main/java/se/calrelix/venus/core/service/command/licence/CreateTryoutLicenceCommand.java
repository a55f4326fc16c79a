package se.calrelix.venus.core.service.command.licence;

import java.util.Collections;
import java.util.UUID;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.server.ConfirmationHandler;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.core.support.mail.MailSender;
import se.calrelix.venus.core.support.mail.MessageFactory;

/**
 * Creates a tryout licence that runs for LicenceRules.TRYOUT_DAYS and mails its key with a
 * confirmation link carrying the licence's hash seed. Until the link is followed
 * (ConfirmLicenceCommand) the licence is not verified and nobody can log in with it.
 */
public class CreateTryoutLicenceCommand extends AbstractLicenceCommand<String> {

	private final String name;
	private final String reference;
	private final String street;
	private final String zip;
	private final String city;
	private final String country;
	private final String email;
	private final String phone;

	public CreateTryoutLicenceCommand(String name, String reference, String street, String zip, String city, String country, String email, String phone) {
		this.name = name;
		this.reference = reference;
		this.street = street;
		this.zip = zip;
		this.city = city;
		this.country = country;
		this.email = email;
		this.phone = phone;
	}

	@Override
	public String execute() {
		if (email == null || email.trim().isEmpty()) {
			throw new ServiceException("E-postadress saknas", null);
		}
		LicenceKey licence = new LicenceKey(LicenceKeyGenerator.createKeyId(getDaoFactory()));
		licence.setCustomerName(name);
		licence.setCustomerReference(reference);
		licence.setCustomerStreet(street);
		licence.setCustomerZip(zip);
		licence.setCustomerCity(city);
		licence.setCustomerCountry(country);
		licence.setCustomerEmail(email.trim());
		licence.setCustomerPhone(phone);
		licence.setTryoutDeal(true);
		licence.setExpires(LicenceRules.daysFromNow(LicenceRules.TRYOUT_DAYS));
		licence.setConfirmed(false);
		licence.setHashSeed(UUID.randomUUID().toString().replace("-", ""));
		getDaoFactory().getLicenceKeyDao().save(licence);
		// Sent last: when the mail cannot be sent the command fails and no licence is stored.
		new MailSender().send(MessageFactory.createMessage(Collections.singletonList(licence.getCustomerEmail()),
				"Bekräfta din provlicens",
				"Hej " + (reference != null && !reference.isEmpty() ? reference : name) + "!\n\n"
				+ "Din licensnyckel är " + licence.getId() + "\n"
				+ "Licensen gäller till och med " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(licence.getExpires()) + ".\n\n"
				+ "Klicka på länken nedan för att bekräfta licensen:\n"
				+ ConfirmationHandler.createLink(licence.getHashSeed()) + "\n"));
		return licence.getId();
	}
}
