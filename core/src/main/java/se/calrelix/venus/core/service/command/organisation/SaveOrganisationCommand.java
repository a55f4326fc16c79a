package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.LicenceException;

/**
 * Saves an organisation in the licence's database. A new organisation must stay within the
 * licence's number of organisations; it gets a new fingerprint as database name, which registers
 * its books with the licence. Returns the organisation id; the database name is also set on the
 * organisation passed in.
 */
public class SaveOrganisationCommand extends AbstractServiceCommand<Long> {

	private final Organisation organisation;

	public SaveOrganisationCommand(Organisation organisation) {
		this.organisation = organisation;
	}

	@Override
	public Long execute() {
		if (organisation.getId() != null) {
			Organisation stored = getDaoFactory().getOrganisationDao().findByPrimaryKey(organisation.getId());
			// The database name is the server's to give; an edited copy keeps the stored one.
			if (stored != null) {
				organisation.setDatabaseName(stored.getDatabaseName());
			}
			return getDaoFactory().getOrganisationDao().update(organisation).getId();
		}
		Integer maxNbrOfOrganisations = getLicence().getMaxNbrOfOrganisations();
		if (maxNbrOfOrganisations != null && getDaoFactory().getOrganisationDao().findAll().size() >= maxNbrOfOrganisations) {
			throw new LicenceException("Licensierat antal organisationer är uppnått (" + maxNbrOfOrganisations + " st)", null);
		}
		organisation.setDatabaseName(createFingerprint());
		return getDaoFactory().getOrganisationDao().save(organisation).getId();
	}

}
