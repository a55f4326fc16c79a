/*
 * Serves user management within one licence by wrapping each request in a user command and passing
 * it to the shared CommandExecutor, with the licence key id as the executor's second argument. The
 * commands receive only user, organisation, financial year, email or note values, never the
 * licence key. Writes, the password reset and getDefaultUser run through executeInTransaction, and
 * the other lookups use execute. The injected executor is the only state.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.user.AttachOrganisationToUserCommand;
import se.calrelix.venus.core.service.command.user.DeleteUserCommand;
import se.calrelix.venus.core.service.command.user.DetachOrganisationFromUserCommand;
import se.calrelix.venus.core.service.command.user.FindAllUsersCommand;
import se.calrelix.venus.core.service.command.user.FindAssociatedFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.user.FindLocalDefaultUserCommand;
import se.calrelix.venus.core.service.command.user.FindUserByIdCommand;
import se.calrelix.venus.core.service.command.user.FindUserByNameCommand;
import se.calrelix.venus.core.service.command.user.FindUserByUsernameAndPasswordCommand;
import se.calrelix.venus.core.service.command.user.GenerateNewPasswordCommand;
import se.calrelix.venus.core.service.command.user.SaveUserCommand;
import se.calrelix.venus.core.service.command.user.SetAssociatedFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.user.UpdateUserNotesCommand;

/**
 * Registered as the Spring bean named userService.
 */
@Service("userService")
public class UserServiceImpl implements UserService {

	/**
	 * The class has no constructor that accepts the executor, so it is set only by field
	 * injection. An instance built outside Spring has a null executor, and every method then
	 * throws NullPointerException.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#find(java.lang.String, java.lang.Long)
	 */
	@Override
	public VenusUser find(String licenceKeyId, Long id) {
		// The licence key id goes to the executor, not to the command, which sees only the user
		// id.
		return commandExecutor.execute(new FindUserByIdCommand(id), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#findByName(java.lang.String, java.lang.String)
	 */
	@Override
	public VenusUser findByName(String licenceKeyId, String name) {
		return commandExecutor.execute(new FindUserByNameCommand(name), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#delete(java.lang.String, se.calrelix.venus.core.domain.meta.VenusUser, se.calrelix.venus.core.domain.meta.VenusUser)
	 */
	@Override
	public void delete(String licenceKeyId, VenusUser userToDelete, VenusUser userExecutingTheOperation) {
		// Both the user to delete and the acting user are handed to the command; this class
		// applies no check between them.
		commandExecutor.executeInTransaction(new DeleteUserCommand(userToDelete, userExecutingTheOperation), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#save(java.lang.String, se.calrelix.venus.core.domain.meta.VenusUser, se.calrelix.venus.core.domain.meta.VenusUser)
	 */
	@Override
	public Long save(String licenceKeyId, VenusUser userToSave, VenusUser userExecutingTheOperation) {
		// Returns the Long id the command yields for the saved user.
		return commandExecutor.executeInTransaction(new SaveUserCommand(userToSave, userExecutingTheOperation), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#attachOrganisation(java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void attachOrganisation(String licenceKeyId, Long userId, Long orgId) {
		// Only the two ids go to the command, and the licence scope is supplied through the
		// executor.
		commandExecutor.executeInTransaction(new AttachOrganisationToUserCommand(userId, orgId), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#detachOrganisation(java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void detachOrganisation(String licenceKeyId, Long userId, Long orgId) {
		// Mirrors attachOrganisation, with the same id pair passed to the detach command.
		commandExecutor.executeInTransaction(new DetachOrganisationFromUserCommand(userId, orgId), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#getCurrentFinancialYearId(java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public Long getCurrentFinancialYearId(String licenceKeyId, Long userId, Long orgId) {
		// Read through execute; the year id is keyed by the user and organisation pair, not by the
		// user alone.
		return commandExecutor.execute(new FindAssociatedFinancialYearIdCommand(userId, orgId), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#setCurrentFinancialYearId(java.lang.String, java.lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void setCurrentFinancialYearId(String licenceKeyId, Long userId, Long orgId, Long finYearId) {
		// The year is stored for the same user and organisation pair that
		// getCurrentFinancialYearId reads back.
		commandExecutor.executeInTransaction(new SetAssociatedFinancialYearIdCommand(userId, orgId, finYearId), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#getDefaultUser(java.lang.String)
	 */
	@Override
	public VenusUser getDefaultUser(String licenceKeyId) {
		// Although it only looks up a user, this runs through executeInTransaction, unlike find
		// and getUsers.
		return commandExecutor.executeInTransaction(new FindLocalDefaultUserCommand(), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#getUsers(java.lang.String)
	 */
	@Override
	public List<VenusUser> getUsers(String licenceKeyId) {
		// Lists the users with no filter, with the licence scope given only to the executor.
		return commandExecutor.execute(new FindAllUsersCommand(), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#getUserByLoginAttempt(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VenusUser getUserByLoginAttempt(String licenceKeyId, String username, String password) {
		// The username and password are passed to the command as given; this class does no hashing
		// or comparison.
		return commandExecutor.execute(new FindUserByUsernameAndPasswordCommand(username, password), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#generateNewPassword(java.lang.String, java.lang.String)
	 */
	@Override
	public void generateNewPassword(String licenceKeyId, String email) {
		// The email is the only value identifying the user, and any result from the command is
		// discarded.
		commandExecutor.executeInTransaction(new GenerateNewPasswordCommand(email), licenceKeyId);
	}

	
	/* (non-Javadoc)
	 * @see se.calrelix.venus.core.service.UserService#updateUserNotes(java.lang.String, java.lang.Long, java.lang.String)
	 */
	@Override
	public void updateUserNotes(String licenceKey, Long userId, String notes) {
		// The value is named notes here and memo in the interface, and it is passed to the command
		// unchanged.
		commandExecutor.executeInTransaction(new UpdateUserNotesCommand(userId, notes), licenceKey);
	}
}
