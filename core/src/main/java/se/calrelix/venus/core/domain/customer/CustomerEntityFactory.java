package se.calrelix.venus.core.domain.customer;

import se.calrelix.venus.core.domain.customer.impl.DefaultCustomer;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerAddress;
import se.calrelix.venus.core.domain.customer.impl.DefaultCustomerData;

/**
 * Creates the customer entities.
 */
public class CustomerEntityFactory {

    private CustomerEntityFactory() {
    }

    /**
     * A new customer with an empty invoice address and an empty delivery address.
     */
    public static Customer createCustomer() {
        Customer result = new DefaultCustomer();
        result.setInvoiceAddress(createAddress(Customer.INVOICE_ADDRESS_LABEL));
        result.setDeliveryAddress(createAddress(Customer.DELIVERY_ADDRESS_LABEL));
        return result;
    }

    public static CustomerAddress createAddress() {
        return new DefaultCustomerAddress();
    }

    public static CustomerAddress createAddress(String label) {
        return new DefaultCustomerAddress(label);
    }

    /**
     * Customer data for an order, filled from the customer (name, number, reference, terms of
     * payment and copies of the addresses) and linked to it. A null customer gives empty data.
     */
    public static CustomerData createCustomerData(Customer customer) {
        CustomerData result = new DefaultCustomerData();
        if (customer != null) {
            result.setCustomer(customer);
            result.setName(customer.getName());
            result.setNumber(customer.getNumber());
            result.setReference(customer.getReference());
            if (customer.getTermsOfPayment() != null) {
                result.setTermsOfPayment(customer.getTermsOfPayment());
            }
            if (customer.getInvoiceAddress() != null) {
                result.setAddress(copyAsNew(customer.getInvoiceAddress()));
            }
            if (customer.getDeliveryAddress() != null) {
                result.setDeliveryAddress(copyAsNew(customer.getDeliveryAddress()));
            }
            if (customer.getCountry() != null && (result.getAddress() == null || result.getAddress().getCountry() == null)) {
                result.setCountry(customer.getCountry());
            }
        }
        return result;
    }

    private static CustomerAddress copyAsNew(CustomerAddress address) {
        CustomerAddress result = address.copy();
        result.setId(null);
        return result;
    }
}
