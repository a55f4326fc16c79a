package se.calrelix.venus.core.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Basic persistence operations for one entity type.
 *
 * @param <T> the entity type
 * @param <ID> the type of its primary key
 */
public interface GenericDao<T, ID extends Serializable> {

	/**
	 * Returns the entity with this key, or null.
	 */
	T findByPrimaryKey(ID id);

	List<T> findAll();

	/**
	 * Stores a new entity and returns the same instance, its id then set.
	 */
	T save(T entity);

	/**
	 * Merges the entity's state and returns the managed copy.
	 */
	T update(T entity);

	void delete(T entity);
}
