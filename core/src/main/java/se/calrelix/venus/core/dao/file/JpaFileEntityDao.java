package se.calrelix.venus.core.dao.file;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;

public class JpaFileEntityDao extends JpaGenericDao<FileEntity, Long> implements FileEntityDao {

	public JpaFileEntityDao(EntityManager entityManager) {
		super(FileEntity.class, entityManager);
	}
}
