package se.calrelix.venus.core.dao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * GenericDao on a JPA EntityManager. The entity class may be an implementation of T, as for the
 * DAOs whose T is an interface.
 */
public class JpaGenericDao<T, ID extends Serializable> implements GenericDao<T, ID> {

	private final Class<? extends T> entityClass;
	private final EntityManager entityManager;

	public JpaGenericDao(Class<? extends T> entityClass, EntityManager entityManager) {
		this.entityClass = entityClass;
		this.entityManager = entityManager;
	}

	protected EntityManager getManager() {
		return entityManager;
	}

	protected Class<? extends T> getEntityClass() {
		return entityClass;
	}

	/**
	 * The entity name as JPQL knows it, which @Entity(name=...) may set apart from the class name.
	 */
	protected String getEntityName() {
		return entityManager.getMetamodel().entity(entityClass).getName();
	}

	@Override
	public T findByPrimaryKey(ID id) {
		return id == null ? null : entityManager.find(entityClass, id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findAll() {
		return entityManager.createQuery("SELECT e FROM " + getEntityName() + " e", (Class<T>) entityClass).getResultList();
	}

	@Override
	public T save(T entity) {
		entityManager.persist(entity);
		return entity;
	}

	@Override
	public T update(T entity) {
		return entityManager.merge(entity);
	}

	@Override
	public void delete(T entity) {
		entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
	}

	/**
	 * The single result of a query, or null when it has none.
	 */
	protected static <R> R firstOrNull(List<R> result) {
		return result.isEmpty() ? null : result.get(0);
	}
}
