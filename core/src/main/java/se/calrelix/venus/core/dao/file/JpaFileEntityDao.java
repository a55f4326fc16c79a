/*
 * Finds file records attached to other entities through two named queries on FileEntity. The owner
 * is matched by its fully qualified class name, either alone or together with the owner's id.
 */
package se.calrelix.venus.core.dao.file;

import java.util.List;
import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;

public class JpaFileEntityDao extends JpaGenericDao<FileEntity, Long> implements FileEntityDao {

	public JpaFileEntityDao(EntityManager entityManager) {
		super(FileEntity.class, entityManager);
	}

	@Override
	public List<FileEntity> findByClass(Class<?> associatedClass) {
		// The class name is bound, not the Class, so Account.class becomes
		// "se.calrelix.venus.core.domain.Account" and stored rows must hold that exact string. A
		// null class throws NullPointerException here.
		return getManager().createNamedQuery(FileEntity.FIND_BY_CLASS, FileEntity.class)
				.setParameter("associatedClass", associatedClass.getName()).getResultList();
	}

	@Override
	public List<FileEntity> findByClassAndEntityId(Class<?> associatedClass, Long entityId) {
		return getManager().createNamedQuery(FileEntity.FIND_BY_CLASS_AND_ENTITY_ID, FileEntity.class)
				.setParameter("associatedClass", associatedClass.getName()).setParameter("entityId", entityId).getResultList();
	}
}
