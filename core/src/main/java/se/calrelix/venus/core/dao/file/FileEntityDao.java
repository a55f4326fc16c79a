package se.calrelix.venus.core.dao.file;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.file.FileEntity;

public interface FileEntityDao extends GenericDao<FileEntity, Long> {
}
