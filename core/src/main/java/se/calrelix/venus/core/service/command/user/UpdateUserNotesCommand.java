/*
 * Replaces a user's notes: it looks the user up with FindUserByIdCommand, sets the notes, updates
 * the user and returns the id of the object that update returns.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class UpdateUserNotesCommand extends AbstractServiceCommand<Long> {

    private final Long userId;
    private final String notes;

    public UpdateUserNotesCommand(Long userId, String notes) {
        this.userId = userId;
        this.notes = notes;
    }

    @Override
    public Long execute() {
    	VenusUser userToSave = executeSubcommand(new FindUserByIdCommand(userId));
        if (userToSave != null) {
            userToSave.setNotes(notes);
            return getDaoFactory().getVenusUserDao().update(userToSave).getId();
        }
        // Null signals that no user with that id was found.
        return null;
    }
}
