/*
 * Scans every stored property and keeps those whose reference class and reference id both equal
 * the values derived from the reference. On each side, null matches only null.
 */
package se.calrelix.venus.core.service.command.property;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The properties stored for the reference (null or an organisation for the organisation's own
 * settings).
 */
public class FindPropertiesByEntityCommand extends AbstractServiceCommand<List<Property>> {

	private final DomainEntity reference;

	public FindPropertiesByEntityCommand(DomainEntity reference) {
		this.reference = reference;
	}

	@Override
	public List<Property> execute() {
		String referenceClass = Property.getReferenceClassOf(reference);
		// The id is used only when Property derives a reference class. Otherwise the search is for
		// properties with neither a class nor an id, which are the organisation's own settings.
		Long referenceId = referenceClass != null ? reference.getId() : null;
		List<Property> result = new ArrayList<Property>();
		for (Property property : getDaoFactory().getPropertyDao().findAll()) {
			if ((referenceClass == null ? property.getReferenceClass() == null : referenceClass.equals(property.getReferenceClass()))
					&& (referenceId == null ? property.getReferenceId() == null : referenceId.equals(property.getReferenceId()))) {
				result.add(property);
			}
		}
		return result;
	}
}
