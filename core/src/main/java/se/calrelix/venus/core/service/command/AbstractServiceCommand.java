package se.calrelix.venus.core.service.command;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;

/**
 * One unit of work run by the CommandExecutor. The executor hands the command a DaoFactory on the
 * database its key selects, and for a licence key or fingerprint also the licence that key was
 * checked against.
 *
 * @param <T> the result type
 */
public abstract class AbstractServiceCommand<T> {

	private DaoFactory daoFactory;
	private String databaseKey;
	private LicenceKey licence;

	public abstract T execute();

	/**
	 * Calls on the same object are run one at a time. Defaults to the command class, so equal
	 * commands never run side by side; return null to run without a lock.
	 */
	public Object getSynchronizationObject() {
		return getClass();
	}

	public void setDaoFactory(DaoFactory daoFactory) {
		this.daoFactory = daoFactory;
	}

	protected DaoFactory getDaoFactory() {
		return daoFactory;
	}

	/**
	 * Runs another command on the same DaoFactory, and so in the same transaction.
	 */
	protected <S> S executeSubcommand(AbstractServiceCommand<S> command) {
		command.setDaoFactory(daoFactory);
		command.setContext(databaseKey, licence);
		return command.execute();
	}

	void setContext(String databaseKey, LicenceKey licence) {
		this.databaseKey = databaseKey;
		this.licence = licence;
	}

	/**
	 * The key the command runs under: null for the licence database, a licence key for that
	 * licence's users and organisations, a fingerprint for an organisation's books.
	 */
	protected String getDatabaseKey() {
		return databaseKey;
	}

	/**
	 * The licence the key belongs to, as read from the licence database before the command ran
	 * (detached). Null when the command runs on the licence database itself.
	 */
	protected LicenceKey getLicence() {
		return licence;
	}

	/**
	 * A new, unused fingerprint for an organisation of this command's licence. The fingerprint
	 * names the organisation's database and is only accepted by the executor once an Organisation
	 * with it as database name is stored in the licence's database (see CommandExecutor).
	 */
	protected String createFingerprint() {
		if (licence == null) {
			throw new IllegalStateException("Fingerprints belong to a licence");
		}
		return CommandExecutor.createFingerprint(licence.getId());
	}
}
