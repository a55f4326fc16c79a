package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;

/**
 * Files stored in one organisation's database, attached to an entity by class and id.
 */
public interface FileService {

	public Long save(String fingerprint, FileEntity fileEntity);

	public FileEntity find(String fingerprint, Long id);

	public List<FileEntity> findAll(String fingerprint, Class<?> clazz);

	public List<FileEntity> findByClassAndEntityId(String fingerprint, Class<?> clazz, Long entityId);

}
