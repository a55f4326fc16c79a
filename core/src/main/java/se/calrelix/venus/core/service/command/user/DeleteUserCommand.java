/*
 * Deletes a stored user on behalf of an executor after two checks: the executor, reloaded by id,
 * must be the administrator, and the target must not be.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Deletes a user and its organisation attachments. Only the administrator may delete users, and
 * the administrator himself cannot be deleted.
 */
public class DeleteUserCommand extends AbstractServiceCommand<Void> {

	private final VenusUser userToDelete;
	private final VenusUser executor;

	public DeleteUserCommand(VenusUser userToDelete, VenusUser executor) {
		this.userToDelete = userToDelete;
		this.executor = executor;
	}

	@Override
	public Void execute() {
		// The admin flag is read from the stored executor, not from the passed object, so a flag
		// set only on the passed object counts for nothing. A null executor counts as not admin.
		VenusUser storedExecutor = executor != null ? getDaoFactory().getVenusUserDao().findByPrimaryKey(executor.getId()) : null;
		if (storedExecutor == null || !storedExecutor.isAdmin()) {
			throw new ServiceException("Endast administratören får ta bort användare", null);
		}
		VenusUser stored = getDaoFactory().getVenusUserDao().findByPrimaryKey(userToDelete.getId());
		// A user already gone is not an error; the call returns quietly, so deleting twice is
		// harmless.
		if (stored == null) {
			return null;
		}
		// Checked on the stored target, so no admin user can be deleted this way, including the
		// executor himself.
		if (stored.isAdmin()) {
			throw new ServiceException("Administratören kan inte tas bort", null);
		}
		getDaoFactory().getVenusUserDao().delete(stored);
		return null;
	}
}
