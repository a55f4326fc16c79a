package se.calrelix.venus.core.dao.file;

import java.util.List;
import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;

public interface FileEntityDao extends GenericDao<FileEntity, Long> {

	/**
	 * The files attached to entities of the class.
	 */
	List<FileEntity> findByClass(Class<?> associatedClass);

	/**
	 * The files attached to the entity of the class with the id.
	 */
	List<FileEntity> findByClassAndEntityId(Class<?> associatedClass, Long entityId);
}
