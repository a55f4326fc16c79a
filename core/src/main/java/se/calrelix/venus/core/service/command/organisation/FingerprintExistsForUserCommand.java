/*
 * Runs FindOrganisationByFingerprintAndUserIdCommand as a subcommand and turns its result into a
 * boolean. A null fingerprint and an organisation the user cannot open both give false.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * True when the user may open the organisation with the fingerprint.
 */
public class FingerprintExistsForUserCommand extends AbstractServiceCommand<Boolean> {

	private final String fingerprint;
	private final Long userId;

	public FingerprintExistsForUserCommand(String fingerprint, Long userId) {
		this.fingerprint = fingerprint;
		this.userId = userId;
	}

	@Override
	public Boolean execute() {
		return executeSubcommand(new FindOrganisationByFingerprintAndUserIdCommand(fingerprint, userId)) != null;
	}

}
