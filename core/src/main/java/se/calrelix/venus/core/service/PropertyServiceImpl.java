/*
 * Reads and stores key-value properties in the organisation database the fingerprint names. Each
 * call is one command that CommandExecutor runs after checking the fingerprint and its licence.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.property.FindPropertiesByEntityCommand;
import se.calrelix.venus.core.service.command.property.FindPropertyByKeyCommand;
import se.calrelix.venus.core.service.command.property.SavePropertyCommand;

@Service("propertyService")
public class PropertyServiceImpl implements PropertyService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Long save(String fingerprint, Property property) {
		// Runs in its own transaction, which is rolled back if the command throws.
		return commandExecutor.executeInTransaction(new SavePropertyCommand(property), fingerprint);
	}

	@Override
	public Property findByKey(String fingerprint, DomainEntity reference, String key) {
		// Runs outside a transaction, and the property comes back detached because the executor
		// closes its EntityManager after the command.
		return commandExecutor.execute(new FindPropertyByKeyCommand(reference, key), fingerprint);
	}

	@Override
	public List<Property> findByEntity(String fingerprint, DomainEntity reference) {
		return commandExecutor.execute(new FindPropertiesByEntityCommand(reference), fingerprint);
	}
}
