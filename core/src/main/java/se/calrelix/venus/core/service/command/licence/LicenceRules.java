package se.calrelix.venus.core.service.command.licence;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.exception.LicenceException;

/**
 * The rules the licence commands and the CommandExecutor share: when a licence is valid, how
 * administrator passwords are stored and checked.
 */
public final class LicenceRules {

	/**
	 * Days a tryout licence, and a licence created by an administrator, runs before it expires.
	 */
	public static final int TRYOUT_DAYS = 30;

	private static final String HASH_ALGORITHM = "PBKDF2WithHmacSHA256";
	private static final int HASH_ITERATIONS = 20000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private LicenceRules() {
	}

	public static boolean isBlocked(LicenceKey licence) {
		return licence.isBlocked();
	}

	/**
	 * A licence without an expiry date counts as expired.
	 */
	public static boolean isExpired(LicenceKey licence) {
		Date expires = licence.getExpires();
		return expires == null || expires.getTime() < System.currentTimeMillis();
	}

	/**
	 * Stored, not blocked and not expired.
	 */
	public static boolean isValid(LicenceKey licence) {
		return licence != null && !isBlocked(licence) && !isExpired(licence);
	}

	/**
	 * A requested or active subscription with an invoicing interval.
	 */
	public static boolean isSubscription(LicenceKey licence) {
		return licence.getInvoicingInterval() != null && licence.getInvoicingInterval() != InvoicingInterval.NONE
				&& (licence.getSubscriptionStatus() == SubscriptionStatus.REQUESTED || licence.getSubscriptionStatus() == SubscriptionStatus.ACTIVE);
	}

	/**
	 * Search text as a LIKE pattern: text without wildcards matches anywhere.
	 */
	public static String toLikePattern(String text) {
		String pattern = text != null ? text.trim() : "";
		return pattern.contains("%") ? pattern : "%" + pattern + "%";
	}

	public static Date daysFromNow(int days) {
		return new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000);
	}

	/**
	 * Returns the administrator with this user name and password, or throws LicenceException.
	 */
	public static Administrator checkAdministrator(DaoFactory daoFactory, String username, String password) {
		Administrator administrator = username == null ? null : daoFactory.getAdministratorDao().findByUsername(username);
		if (administrator == null || password == null || !passwordMatches(password, administrator.getPassword())) {
			throw new LicenceException("Felaktigt användarnamn eller lösenord", null);
		}
		return administrator;
	}

	/**
	 * A salted hash of the password, in the form the Administrator stores it.
	 */
	public static String hashPassword(String password) {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		return HASH_ITERATIONS + "$" + Base64.getEncoder().encodeToString(salt) + "$"
				+ Base64.getEncoder().encodeToString(hash(password, salt, HASH_ITERATIONS));
	}

	public static boolean passwordMatches(String password, String storedHash) {
		if (storedHash == null) {
			return false;
		}
		String[] parts = storedHash.split("\\$");
		if (parts.length != 3) {
			return false;
		}
		try {
			byte[] expected = Base64.getDecoder().decode(parts[2]);
			byte[] actual = hash(password, Base64.getDecoder().decode(parts[1]), Integer.parseInt(parts[0]));
			return MessageDigest.isEqual(expected, actual);
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	private static byte[] hash(String password, byte[] salt, int iterations) {
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
			return SecretKeyFactory.getInstance(HASH_ALGORITHM).generateSecret(spec).getEncoded();
		} catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
