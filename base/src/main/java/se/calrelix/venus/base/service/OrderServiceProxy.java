/*
 * Forwards order and invoice calls to the order service obtained from the ServiceProvider, passing
 * the fingerprint given at construction with every call. Reads return the service result
 * unchanged. Each write finishes the service call before notifying observers, so a call that
 * throws notifies no one. Notifications go both to observers of this instance and to one static
 * observable shared by every instance of this class, so a single listener can follow changes made
 * through any of these proxies.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.service.ServiceProvider;

public class OrderServiceProxy extends ObservableServiceProxy {
    
    private final ServiceProvider serviceProvider;
    private final String fingerprint;
    /**
     * Class-wide, so a listener registered here hears writes from all OrderServiceProxy instances,
     * whereas the inherited observable only covers this one.
     */
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();

    public OrderServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }

    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    public List<Order> findAll() {
        return serviceProvider.getOrderService().findAll(fingerprint);
    }

    public Order findById(Long id) {
        return serviceProvider.getOrderService().findById(fingerprint, id);
    }

    public Order findByNumber(Integer number) {
        return serviceProvider.getOrderService().findByNumber(fingerprint, number);
    }

    public Order save(Order order) {
        Order result = serviceProvider.getOrderService().save(fingerprint, order);
        // Observers receive the order that was passed in, not the order returned by the service.
        notifyFromDispatchThread(order);
        return result;
    }

    public Long saveOrders(List<Order> orders) {
        Long result = serviceProvider.getOrderService().saveOrders(fingerprint, orders);
        // Here the payload is the Long returned by the service rather than the list of orders.
        notifyFromDispatchThread(result);
        return result;
    }

    public Long delete(Order order) {
        Long result = serviceProvider.getOrderService().delete(fingerprint, order);
        notifyFromDispatchThread(order);
        return result;
    }

    public Invoice findInvoiceById(Long id) {
        return serviceProvider.getOrderService().findInvoiceById(fingerprint, id);
    }

    public List<Invoice> findAllInvoices() {
        return serviceProvider.getOrderService().findAllInvoices(fingerprint);
    }

    public List<Invoice> findAllInvoicesOrderedByCustomer() {
        return serviceProvider.getOrderService().findAllInvoicesOrderedByCustomer(fingerprint);
    }

    public Invoice saveInvoice(Invoice invoice) {
        Invoice result = serviceProvider.getOrderService().saveInvoice(fingerprint, invoice);

        notifyFromDispatchThread(result);

        return result;
    }

    /**
     * Without a session this returns null, makes no service call and sends no notification; with
     * one, the session's organisation is passed to the service along with the origin invoice.
     */
    public Long createAndSaveCreditInvoice(Invoice origin) {
        if(HandlerFactory.getSession()!=null){
            Organisation organisation = HandlerFactory.getSession().getOrganisation();
            Long result = serviceProvider.getOrderService().createAndSaveCreditInvoice(fingerprint, origin, organisation);
            notifyFromDispatchThread(result);
            return result;
        }
        else return null;
    }

    public Long deleteInvoice(Invoice invoice) {
        Long result = serviceProvider.getOrderService().deleteInvoice(fingerprint, invoice);
        notifyFromDispatchThread(invoice);
        return result;
    }

    /**
     * Every notifying method routes through here, so one call reaches this instance's own
     * observers first and then the shared class-wide observable.
     */
    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }

    public Invoice createInvoiceWithDefaultSettings() {
        return serviceProvider.getOrderService().createInvoiceWithDefaultSettings(fingerprint);
    }

    public Invoice createInvoiceWithDefaultSettingsAndEmptyArticleData() {
        return serviceProvider.getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData(fingerprint);
    }
    
}
