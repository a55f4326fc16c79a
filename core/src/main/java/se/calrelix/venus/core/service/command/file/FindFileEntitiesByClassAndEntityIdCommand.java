/*
 * Looks up the file entities attached to one entity. The constructor stores the class and id, and
 * execute passes both to the file entity DAO from the command's DAO factory. The DAO's list comes
 * back unchanged.
 */
package se.calrelix.venus.core.service.command.file;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The files attached to one entity, given by its class and id.
 */
public class FindFileEntitiesByClassAndEntityIdCommand extends AbstractServiceCommand<List<FileEntity>> {

	private final Class<?> associatedClass;
	private final Long entityId;

	public FindFileEntitiesByClassAndEntityIdCommand(Class<?> associatedClass, Long entityId) {
		this.associatedClass = associatedClass;
		this.entityId = entityId;
	}

	@Override
	public List<FileEntity> execute() {
		// No filtering or sorting happens here, so order and empty results are whatever the DAO
		// gives.
		return getDaoFactory().getFileEntityDao().findByClassAndEntityId(associatedClass, entityId);
	}

}
