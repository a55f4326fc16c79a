/*
 * Static helpers that build new, unsaved orders and invoices; the class can't be instantiated.
 */
package se.calrelix.venus.core.domain.order;

import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

/**
 * Creates orders and invoices.
 */
public class OrderEntityFactory {

    private OrderEntityFactory() {
    }

    /**
     * A new invoice on a new, empty order.
     */
    public static Invoice createInvoice() {
        Order order = createOrder();
        Invoice invoice = new DefaultInvoice();
        // Links both ways, so the invoice knows its order and the order lists the invoice.
        invoice.setOrder(order);
        order.addBusinessDocument(invoice);
        return invoice;
    }

    public static Order createOrder() {
        return new DefaultOrder();
    }
}
