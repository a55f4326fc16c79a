/*
 * Fetches one file entity by primary key through the file entity DAO and returns whatever that
 * lookup yields for the stored id.
 */
package se.calrelix.venus.core.service.command.file;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindFileEntityByIdCommand extends AbstractServiceCommand<FileEntity> {

	private final Long id;

	public FindFileEntityByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public FileEntity execute() {
		return getDaoFactory().getFileEntityDao().findByPrimaryKey(id);
	}

}
