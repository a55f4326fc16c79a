/*
 * Forwards user account operations to the user service from the ServiceProvider, passing the
 * licence key held from construction. Methods that change organisation membership, save or delete
 * a user, or change the current financial year notify this instance's observers after the service
 * call. There is no class-wide observable here, so only listeners registered on this very instance
 * hear them. Password generation and note updates notify no one.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.ServiceProvider;

public class UserServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    private final String licenceKey;

    public UserServiceProxy(ServiceProvider serviceProvider, String licenceKey) {
        this.serviceProvider = serviceProvider;
        this.licenceKey = licenceKey;
    }

    public void attachOrganisation(Long userId, Long organisationId) {
        serviceProvider.getUserService().attachOrganisation(licenceKey, userId, organisationId);
        // The payload is the organisation id, not the user id, so listeners are told which
        // organisation's membership changed.
        notifyFromDispatchThread(organisationId);
    }

    public void detachOrganisation(Long userId, Long organisationId) {
        serviceProvider.getUserService().detachOrganisation(licenceKey, userId, organisationId);
        notifyFromDispatchThread(organisationId);
    }

    public VenusUser find(Long id) {
        return serviceProvider.getUserService().find(licenceKey, id);
    }

    public VenusUser findByName(String name) {
        return serviceProvider.getUserService().findByName(licenceKey, name);
    }

    public Long getCurrentFinancialYearId(Long userId, Long organisationId) {
        return serviceProvider.getUserService().getCurrentFinancialYearId(licenceKey, userId, organisationId);
    }

    public VenusUser getDefaultUser() {
        return serviceProvider.getUserService().getDefaultUser(licenceKey);
    }

    public List<VenusUser> getUsers() {
        return serviceProvider.getUserService().getUsers(licenceKey);
    }

    public Long save(VenusUser userToSave, VenusUser executor) {
        Long result = serviceProvider.getUserService().save(licenceKey, userToSave, executor);
        notifyFromDispatchThread(result);
        return result;
    }

    public void delete(VenusUser userToDelete, VenusUser executor) {
        serviceProvider.getUserService().delete(licenceKey, userToDelete, executor);
        // Observers receive the id read from the user object after the delete call returns.
        notifyFromDispatchThread(userToDelete.getId());
    }

    /**
     * Setting the financial year id is a special case ensuring that no storing and notification occurs if the value is not actually changed
     *
     * @param userId
     * @param organisationId
     * @param financialYearId
     */
    public void setCurrentFinancialYearId(Long userId, Long organisationId, Long financialYearId) {
        // This costs an extra service round trip before any write. For example, with a stored id
        // of 7, passing 7 does nothing, while passing 8 writes and notifies; when the stored id is
        // null the write always happens, even if financialYearId is also null.
        Long currentId = getCurrentFinancialYearId(userId, organisationId);
        if(currentId == null || !currentId.equals(financialYearId)) {
            serviceProvider.getUserService().setCurrentFinancialYearId(licenceKey, userId, organisationId, financialYearId);
            notifyFromDispatchThread(organisationId);
        }
    }

    public VenusUser getUserByLoginAttempt(String username, String password) {
        return serviceProvider.getUserService().getUserByLoginAttempt(licenceKey, username, password);
    }

    public void generateNewPassword(String email) {
        serviceProvider.getUserService().generateNewPassword(licenceKey, email);
    }

    public void updateUserNotes(Long userId, String notes) {
        serviceProvider.getUserService().updateUserNotes(licenceKey, userId, notes);
    }
}
