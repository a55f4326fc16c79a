package se.calrelix.venus.core.service.command;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.springframework.stereotype.Component;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.dao.JpaDaoFactory;
import se.calrelix.venus.core.domain.DomainException;
import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.licence.LicenceRules;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Runs service commands on the database their key selects:
 * <ul>
 * <li><code>null</code>: the licence database (licence keys, modules, administrators);</li>
 * <li>a licence key: that licence's own database (users and organisations);</li>
 * <li>a fingerprint: the books of one organisation.</li>
 * </ul>
 * A licence key must name a stored licence that is neither blocked nor expired. A fingerprint is
 * <code>&lt;licence key&gt;_&lt;suffix&gt;</code> (see {@link #createFingerprint(String)}): its
 * licence must pass the same check, and an Organisation with the fingerprint as database name must
 * be stored in that licence's database. That stored Organisation is what registers a fingerprint
 * with its licence, so the organisation save only has to set the database name it got from
 * AbstractServiceCommand.createFingerprint() and persist the organisation.
 * <p>
 * Every database is an H2 file database named after its key under the data directory, all with
 * the tables of the persistence unit "venus". The data directory is the system property
 * {@value #DATA_DIR_PROPERTY}, by default the folder {@value #DEFAULT_DATA_DIR} in the working
 * directory.
 */
@Component
public class CommandExecutor implements AutoCloseable {

	public static final String DATA_DIR_PROPERTY = "venus.data.dir";
	public static final String DEFAULT_DATA_DIR = "venus-data";
	public static final String PERSISTENCE_UNIT = "venus";
	/**
	 * Database name of the licence database. Licence keys are upper case, so they never clash with
	 * it.
	 */
	public static final String LICENCE_DATABASE = "licence";
	public static final char FINGERPRINT_SEPARATOR = '_';

	private static final String NON_KEYWORDS = "KEY,VALUE,YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,USER";
	private static final Pattern VALID_KEY = Pattern.compile("[A-Za-z0-9-]+(_[A-Za-z0-9]+)?");
	private static final SecureRandom RANDOM = new SecureRandom();

	private final File dataDirectory;
	private final Map<String, EntityManagerFactory> factories = new ConcurrentHashMap<String, EntityManagerFactory>();

	public CommandExecutor() {
		this(new File(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
	}

	public CommandExecutor(File dataDirectory) {
		this.dataDirectory = dataDirectory.getAbsoluteFile();
	}

	public File getDataDirectory() {
		return dataDirectory;
	}

	/**
	 * Runs the command without a transaction.
	 */
	public <T> T execute(AbstractServiceCommand<T> command, String databaseKey) {
		return run(command, databaseKey, false);
	}

	/**
	 * Runs the command in one transaction, committed when it returns and rolled back when it
	 * throws.
	 */
	public <T> T executeInTransaction(AbstractServiceCommand<T> command, String databaseKey) {
		return run(command, databaseKey, true);
	}

	/**
	 * A new fingerprint for an organisation of the given licence.
	 */
	public static String createFingerprint(String licenceKeyId) {
		StringBuilder suffix = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			suffix.append(Character.forDigit(RANDOM.nextInt(36), 36));
		}
		return licenceKeyId + FINGERPRINT_SEPARATOR + suffix.toString().toUpperCase();
	}

	private <T> T run(AbstractServiceCommand<T> command, String databaseKey, boolean inTransaction) {
		String database = databaseKey == null ? LICENCE_DATABASE : databaseKey;
		try {
			LicenceKey licence = databaseKey == null ? null : checkKey(databaseKey);
			return runOn(database, command, databaseKey, licence, inTransaction);
		} catch (ServiceException ex) {
			throw ex;
		} catch (LicenceException ex) {
			throw ex;
		} catch (DomainException ex) {
			throw ex;
		} catch (VenusEntityException ex) {
			throw ex;
		} catch (RuntimeException ex) {
			throw new ServiceException(ex.getMessage(), ex);
		}
	}

	private <T> T runOn(String database, AbstractServiceCommand<T> command, String databaseKey, LicenceKey licence, boolean inTransaction) {
		EntityManager em = getFactory(database).createEntityManager();
		try {
			command.setDaoFactory(new JpaDaoFactory(em));
			command.setContext(databaseKey, licence);
			Object lock = command.getSynchronizationObject();
			if (lock == null) {
				return runIn(em, command, inTransaction);
			}
			synchronized (lock) {
				return runIn(em, command, inTransaction);
			}
		} finally {
			em.close();
		}
	}

	private <T> T runIn(EntityManager em, AbstractServiceCommand<T> command, boolean inTransaction) {
		if (!inTransaction) {
			return command.execute();
		}
		EntityTransaction transaction = em.getTransaction();
		transaction.begin();
		try {
			T result = command.execute();
			transaction.commit();
			return result;
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
		}
	}

	/**
	 * Checks a licence key or fingerprint and returns the licence it belongs to.
	 */
	private LicenceKey checkKey(String databaseKey) {
		if (databaseKey.trim().isEmpty()) {
			throw new LicenceException("Licensnyckel saknas", null);
		}
		if (!VALID_KEY.matcher(databaseKey).matches()) {
			throw new LicenceException("Ogiltig licensnyckel", null);
		}
		int separator = databaseKey.indexOf(FINGERPRINT_SEPARATOR);
		final String licenceKeyId = separator < 0 ? databaseKey : databaseKey.substring(0, separator);
		LicenceKey licence = runOn(LICENCE_DATABASE, new AbstractServiceCommand<LicenceKey>() {

			@Override
			public LicenceKey execute() {
				return getDaoFactory().getLicenceKeyDao().findByPrimaryKey(licenceKeyId);
			}

			@Override
			public Object getSynchronizationObject() {
				return null;
			}
		}, null, null, false);
		if (licence == null) {
			throw new LicenceException("Ogiltig licensnyckel", null);
		}
		if (LicenceRules.isBlocked(licence)) {
			throw new LicenceException("Licensen är blockerad", null);
		}
		if (LicenceRules.isExpired(licence)) {
			throw new LicenceExpirationException("Licensen har gått ut", null);
		}
		if (separator >= 0) {
			final String fingerprint = databaseKey;
			Boolean registered = runOn(licenceKeyId, new AbstractServiceCommand<Boolean>() {

				@Override
				public Boolean execute() {
					return getDaoFactory().getOrganisationDao().findByDatabaseName(fingerprint) != null;
				}

				@Override
				public Object getSynchronizationObject() {
					return null;
				}
			}, licenceKeyId, licence, false);
			if (!registered) {
				throw new ServiceException("Organisationen saknas (" + fingerprint + ")", null);
			}
		}
		return licence;
	}

	private EntityManagerFactory getFactory(String database) {
		EntityManagerFactory factory = factories.get(database);
		if (factory == null) {
			synchronized (factories) {
				factory = factories.get(database);
				if (factory == null) {
					factory = createFactory(database);
					factories.put(database, factory);
				}
			}
		}
		return factory;
	}

	private EntityManagerFactory createFactory(String database) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("javax.persistence.jdbc.driver", "org.h2.Driver");
		properties.put("javax.persistence.jdbc.url", "jdbc:h2:file:" + new File(dataDirectory, database).getPath() + ";NON_KEYWORDS=" + NON_KEYWORDS);
		properties.put("javax.persistence.jdbc.user", "sa");
		properties.put("javax.persistence.jdbc.password", "");
		properties.put("hibernate.hbm2ddl.auto", "update");
		return Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, properties);
	}

	/**
	 * Closes every database opened so far.
	 */
	@Override
	public void close() {
		synchronized (factories) {
			for (EntityManagerFactory factory : factories.values()) {
				factory.close();
			}
			factories.clear();
		}
	}
}
