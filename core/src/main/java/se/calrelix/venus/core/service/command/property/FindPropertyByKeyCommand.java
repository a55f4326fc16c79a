package se.calrelix.venus.core.service.command.property;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The property stored under the key for the reference (null or an organisation for the
 * organisation's own settings), or null.
 */
public class FindPropertyByKeyCommand extends AbstractServiceCommand<Property> {

	private final DomainEntity reference;
	private final String key;

	public FindPropertyByKeyCommand(DomainEntity reference, String key) {
		this.reference = reference;
		this.key = key;
	}

	@Override
	public Property execute() {
		return getDaoFactory().getPropertyDao().findByKey(reference, key);
	}
}
