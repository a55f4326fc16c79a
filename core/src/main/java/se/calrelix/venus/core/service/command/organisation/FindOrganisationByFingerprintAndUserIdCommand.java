package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The organisation with the fingerprint as database name, when the user may open it (as
 * FindOrganisationsByUserIdCommand decides); otherwise null.
 */
public class FindOrganisationByFingerprintAndUserIdCommand extends AbstractServiceCommand<Organisation> {

	private final String fingerprint;
	private final Long userId;

	public FindOrganisationByFingerprintAndUserIdCommand(String fingerprint, Long userId) {
		this.fingerprint = fingerprint;
		this.userId = userId;
	}

	@Override
	public Organisation execute() {
		for (Organisation organisation : executeSubcommand(new FindOrganisationsByUserIdCommand(userId))) {
			if (fingerprint != null && fingerprint.equals(organisation.getDatabaseName())) {
				return organisation;
			}
		}
		return null;
	}

}
