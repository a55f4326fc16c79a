package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.VenusUser;

/**
 * User operations scoped to one licence. Every method takes the licence key first, and
 * UserServiceImpl hands it to the command executor apart from the command's own arguments.
 */
public interface UserService {

	/**
	 * Interface fields are implicitly public static final, so this compile-time constant is
	 * inlined into every class that reads it, and changing it means rebuilding those classes. The
	 * non-ASCII character means the file must be compiled with the encoding it is saved in, or the
	 * string itself changes.
	 */
	public static final String DEFAULT_USER_NAME = "Lokal användare";
	
	/**
	 * Retrieves the {@link VenusUser} with the specified id.
	 * @param licenceKey Licence key.
	 * @param id Id of the requested user.
	 * @return The user with the specified id.
	 */
	public VenusUser find(String licenceKey,Long id);
	
	/**
	 * Retrieves the {@link VenusUser} with the specified name.
	 * @param licenceKey Licence key.
	 * @param name Name of the requested user.
	 * @return The user with the specified name.
	 */
	public VenusUser findByName(String licenceKey,String name);

	/**
	 * Saves the specified user.
	 * @param licenceKey Licence key.
	 * @param userToSave The user to save.
	 * @param userExecutingTheOperation The executor of the save operation.
	 * @return The user id.
	 */
	public Long save(String licenceKey,VenusUser userToSave, VenusUser userExecutingTheOperation);

	/**
	 * Removes the specified user.
	 * @param licenceKey Licence key.
	 * @param userToDelete The user to delete.
	 * @param userExecutingTheOperation The user executing the operation.
	 */
	public void delete(String licenceKey, VenusUser userToDelete, VenusUser userExecutingTheOperation);
	
	/**
	 * Associates the specified organisation with the specified user.
	 * @param licenceKey Licence key.
	 * @param userId Id of the user.
	 * @param orgId Id of the newly associated organisation.
	 */
	public void attachOrganisation(String licenceKey, Long userId, Long orgId);
	
	/**
	 * Removes the association between the specified organisation and the 
	 * specified user.
	 * @param licenceKey Licence key.
	 * @param userId Id of the user.
	 * @param orgId Id of the organisation to detach.
	 */
	public void detachOrganisation(String licenceKey, Long userId, Long orgId);
	
	/**
	 * Retrieves the financial year currently associated with the specified user
	 * and organisation. 
	 * @param licenceKey Licence key.
	 * @param userId Id of the user.
	 * @param orgId Id of the organisation.
	 * @return The id of the financial year currently associated with the
	 * specified user and organisation.
	 */
	public Long getCurrentFinancialYearId(String licenceKey, Long userId, Long orgId);
	
	/**
	 * Associates the specified financial year with the specified user and
	 * organisation.
	 * @param licenceKey Licence key.
	 * @param userId Id of the user.
	 * @param orgId Id of the organisation.
	 * @param finYearId Financial year id to associate.
	 */
	public void setCurrentFinancialYearId(String licenceKey, Long userId, Long orgId, Long finYearId);

	/**
	 * Retrieves the default local user.
	 * @param licenceKey Licence key.
	 * @return The default local user.
	 */
	public VenusUser getDefaultUser(String licenceKey);
	
	/**
	 * Retrieves all users.
	 * @param licenceKey Licence key.
	 * @return A list of all users.
	 */
	public List<VenusUser> getUsers(String licenceKey);
	
	/**
	 * Retrieves a user for a specific username and password pair.
	 * @param licenceKey Licence key.
	 * @param username The username of the user to retrieve.
	 * @param password The password of the user to retrieve.
	 * @return A user.
	 */
	public VenusUser getUserByLoginAttempt(String licenceKey, String username, String password);
	
	/**
	 * Generates a new password for a user.
	 * @param licenceKey Licence key.
	 * @param email Email of the user to generate a new password for.
	 */
	public void generateNewPassword(String licenceKey, String email);
	
	/**
	 * Updates the notes (aka memo) for the user.
	 * @param licenceKey Licence key.
	 * @param userId ID of the user
	 * @param memo Notes or memo.
	 */
	public void updateUserNotes(String licenceKey, Long userId, String memo);

}
