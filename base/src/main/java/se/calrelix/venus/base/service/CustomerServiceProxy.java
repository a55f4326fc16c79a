/*
 * Forwards customer lookups and changes to the customer service together with the fingerprint.
 * Each save or delete notifies this instance's observers and also a static observable shared by
 * all CustomerServiceProxy instances. Components register on getCommonObservable() to learn of
 * changes made through any instance.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.service.ServiceProvider;

/**
 * Uses a singleton static ObservableServiceProxy to handle notifications to anyone who might be interested in changes.
 * While the local ObservableServiceProxy is notified about any changes to components that uses this instance,
 * the static ObservableServiceProxy will produce a notification to all components that uses a CustomerServiceProxy.
 */
public class CustomerServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    
    private final String fingerprint;
    
    /**
     * Static, so there is one listener set across all instances; it is created when the class
     * loads.
     */
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();
    
    public CustomerServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }
    
    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    /**
     * Both notifications happen in a single place, local observers before shared ones, so every
     * mutating method below reaches both.
     */
    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }

    public Customer find(Long id) {
        return serviceProvider.getCustomerService().find(fingerprint, id);
    }

    public Customer findByNumber(Long number) {
        return serviceProvider.getCustomerService().findByNumber(fingerprint, number);
    }

    public Customer findByName(String name) {
        return serviceProvider.getCustomerService().findByName(fingerprint, name);
    }

    public List<Customer> findAllActive() {
        return serviceProvider.getCustomerService().findAllActive(fingerprint);
    }

    public List<Customer> findAll() {
        return serviceProvider.getCustomerService().findAll(fingerprint);
    }
    
    public Long save(Customer customer) {
        Long result = serviceProvider.getCustomerService().save(fingerprint, customer);
        notifyFromDispatchThread(result);
        return result;
    }
    
    /**
     * The whole batch produces one notification, whose payload is the single Long the service
     * returns for it.
     */
    public Long saveCustomers(List<Customer> customers) {
        Long result = serviceProvider.getCustomerService().saveCustomers(fingerprint, customers);
        notifyFromDispatchThread(result);
        return result;
    }
        
    /**
     * The payload is the Long returned by the service, not the deleted customer.
     */
    public Long delete(Customer customer) {
        Long result = serviceProvider.getCustomerService().delete(fingerprint, customer);
        notifyFromDispatchThread(result);
        return result;
    }
    
    public List<CustomerData> findCustomerData(Customer customer) {
        return serviceProvider.getCustomerService().findCustomerData(fingerprint, customer);
    }
}
