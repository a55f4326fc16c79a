package se.calrelix.venus.core.service.command.property;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Stores a property. A new property whose key is already stored for the same reference replaces
 * that one's value, so each key occurs once per reference.
 */
public class SavePropertyCommand extends AbstractServiceCommand<Long> {

	private final Property property;

	public SavePropertyCommand(Property property) {
		this.property = property;
	}

	@Override
	public Long execute() {
		if (property.getId() != null) {
			return getDaoFactory().getPropertyDao().update(property).getId();
		}
		for (Property stored : getDaoFactory().getPropertyDao().findAll()) {
			if (stored.getPropKey().equals(property.getPropKey()) && equals(stored.getReferenceClass(), property.getReferenceClass())
					&& equals(stored.getReferenceId(), property.getReferenceId())) {
				stored.setPropValue(property.getPropValue());
				return stored.getId();
			}
		}
		return getDaoFactory().getPropertyDao().save(property).getId();
	}

	private static boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
