/*
 * Forwards business event queries and changes to the ledger service together with the fingerprint.
 * Saves and deletes notify this instance's observers and also a static observable shared by every
 * LedgerServiceProxy, so listeners on getCommonObservable() see changes made through any instance.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.ServiceProvider;

public class LedgerServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    
    private final String fingerprint;
    
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();
    
    public LedgerServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }
    
    public List<BusinessEvent> findAll() {
        return serviceProvider.getLedgerService().findAll(fingerprint);
    }

    public BusinessEvent findById(Long id) {
        return serviceProvider.getLedgerService().findById(fingerprint, id);
    }

    /**
     * The service returns the saved entity, which becomes the payload, while the caller receives
     * only its id; if the result were null, getId would throw after the notification had already
     * been sent.
     */
    public Long save(BusinessEvent businessEvent) {
    	BusinessEvent result = serviceProvider.getLedgerService().save(fingerprint, businessEvent);
        notifyFromDispatchThread(result);
        return result.getId();
    }
    
    public void delete(BusinessEvent businessEvent) {
    	serviceProvider.getLedgerService().delete(fingerprint, businessEvent);
        // The payload is null, so listeners cannot tell which event was removed and must reload.
        notifyFromDispatchThread(null);
    }

    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    /**
     * Notifies instance observers, then the shared observable, so both save and delete reach both
     * sets of listeners.
     */
    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }

}
