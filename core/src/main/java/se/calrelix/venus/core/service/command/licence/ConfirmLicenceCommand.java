/*
 * Finds the licence by the seed, marks it confirmed and builds readable lines for the confirmation
 * page; an unknown seed ends in LicenceException.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.exception.LicenceException;

/**
 * Confirms the licence whose confirmation mail carried the hash seed, and returns lines that tell
 * which licence was confirmed.
 */
public class ConfirmLicenceCommand extends AbstractLicenceCommand<List<String>> {

	private final String hashSeed;

	public ConfirmLicenceCommand(String hashSeed) {
		this.hashSeed = hashSeed;
	}

	@Override
	public List<String> execute() {
		// A null or empty seed skips the lookup and goes straight to the error.
		LicenceKey licence = hashSeed == null || hashSeed.isEmpty() ? null : getDaoFactory().getLicenceKeyDao().findByHashSeed(hashSeed);
		if (licence == null) {
			throw new LicenceException("Okänd bekräftelsekod", null);
		}
		licence.setConfirmed(true);
		List<String> result = new ArrayList<String>();
		result.add("Licensnyckel: " + licence.getId());
		// The customer line appears only when a name is stored; the e-mail line is always added,
		// even when the address is null.
		if (licence.getCustomerName() != null) {
			result.add("Kund: " + licence.getCustomerName());
		}
		result.add("E-post: " + licence.getCustomerEmail());
		result.add("Giltig till och med: " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(licence.getExpires()));
		return result;
	}
}
