/*
 * Stores a file entity and returns its id, choosing how by whether it already has one.
 */
package se.calrelix.venus.core.service.command.file;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class SaveFileEntityCommand extends AbstractServiceCommand<Long> {

	private final FileEntity fileEntity;

	public SaveFileEntityCommand(FileEntity fileEntity) {
		this.fileEntity = fileEntity;
	}

	@Override
	public Long execute() {
		// An id means the entity is already stored, so it is updated; without one it is saved as
		// new.
		if (fileEntity.getId() != null) {
			return getDaoFactory().getFileEntityDao().update(fileEntity).getId();
		}
		return getDaoFactory().getFileEntityDao().save(fileEntity).getId();
	}

}
