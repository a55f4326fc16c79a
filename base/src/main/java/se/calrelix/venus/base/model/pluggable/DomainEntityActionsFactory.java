package se.calrelix.venus.base.model.pluggable;

import java.util.List;

import javax.swing.Action;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * Action lists from implementations may hold null entries, which mark separators.
 */
public interface DomainEntityActionsFactory<T extends DomainEntity> {
	/*
	 * Used to mark a separator in a list of actions.
	 */
	Action SEPARATOR = null;
	
	/**
	 * Return a <code>List<Action></code> for the specified <code>domainEntity</code>
	 */
	List<Action> getActions(T domainEntity);
}
