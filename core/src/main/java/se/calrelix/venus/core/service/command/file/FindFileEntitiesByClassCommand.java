/*
 * Lists the file entities attached to any entity of one class, by passing the stored class to the
 * file entity DAO's class lookup.
 */
package se.calrelix.venus.core.service.command.file;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The files attached to entities of the class.
 */
public class FindFileEntitiesByClassCommand extends AbstractServiceCommand<List<FileEntity>> {

	/**
	 * Only the class is matched; no entity id narrows the result.
	 */
	private final Class<?> associatedClass;

	public FindFileEntitiesByClassCommand(Class<?> associatedClass) {
		this.associatedClass = associatedClass;
	}

	@Override
	public List<FileEntity> execute() {
		return getDaoFactory().getFileEntityDao().findByClass(associatedClass);
	}

}
