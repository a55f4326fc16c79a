package se.calrelix.venus.core.service.command.licence;

import java.security.SecureRandom;

import se.calrelix.venus.core.dao.DaoFactory;

/**
 * New licence keys: four groups of four upper-case letters and digits, e.g. "K7QM-2XRD-9HTW-4BNC".
 */
final class LicenceKeyGenerator {

	private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private LicenceKeyGenerator() {
	}

	/**
	 * A key no stored licence has.
	 */
	static String createKeyId(DaoFactory daoFactory) {
		String id;
		do {
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				if (i > 0 && i % 4 == 0) {
					key.append('-');
				}
				key.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
			}
			id = key.toString();
		} while (daoFactory.getLicenceKeyDao().findByPrimaryKey(id) != null);
		return id;
	}
}
