/*
 * Maps each FileService call to one file command and runs it with the fingerprint through the
 * shared CommandExecutor; only save uses executeInTransaction.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.file.FindFileEntitiesByClassAndEntityIdCommand;
import se.calrelix.venus.core.service.command.file.FindFileEntitiesByClassCommand;
import se.calrelix.venus.core.service.command.file.FindFileEntityByIdCommand;
import se.calrelix.venus.core.service.command.file.SaveFileEntityCommand;

@Service("fileService")
public class FileServiceImpl implements FileService {

	/**
	 * Injected executor, the class's only state.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Long save(String fingerprint, FileEntity fileEntity) {
		// Returns the Long the save command yields, inside a transaction.
		return commandExecutor.executeInTransaction(new SaveFileEntityCommand(fileEntity), fingerprint);
	}

	@Override
	public FileEntity find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindFileEntityByIdCommand(id), fingerprint);
	}

	@Override
	public List<FileEntity> findAll(String fingerprint, Class<?> clazz) {
		// The caller's Class object goes to the command unchanged; the method below adds an entity
		// id to the same kind of search.
		return commandExecutor.execute(new FindFileEntitiesByClassCommand(clazz), fingerprint);
	}

	@Override
	public List<FileEntity> findByClassAndEntityId(String fingerprint, Class<?> clazz, Long entityId) {
		return commandExecutor.execute(new FindFileEntitiesByClassAndEntityIdCommand(clazz, entityId), fingerprint);
	}

}
