package se.calrelix.venus.core.domain.customer;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.support.Country;

/**
 * The customer's data as it stands on one order: a copy taken from the customer register (or
 * typed in), which later changes to the customer do not reach. The flat address getters never
 * return null.
 */
public interface CustomerData extends Serializable, DomainEntity {

    void setId(Long id);

    void setName(String name);

    Long getNumber();

    void setNumber(Long number);

    String getReference();

    void setReference(String reference);

    Integer getTermsOfPayment();

    void setTermsOfPayment(Integer termsOfPayment);

    String getAddressLine1();

    void setAddressLine1(String line);

    String getAddressLine2();

    void setAddressLine2(String line);

    String getAddressLine3();

    void setAddressLine3(String line);

    String getZip();

    void setZip(String zip);

    String getCity();

    void setCity(String city);

    Country getCountry();

    void setCountry(Country country);

    String getDeliveryAddressLine1();

    void setDeliveryAddressLine1(String line);

    String getDeliveryAddressLine2();

    void setDeliveryAddressLine2(String line);

    String getDeliveryAddressLine3();

    void setDeliveryAddressLine3(String line);

    String getDeliveryZip();

    void setDeliveryZip(String zip);

    String getDeliveryCity();

    void setDeliveryCity(String city);

    Country getDeliveryCountry();

    void setDeliveryCountry(Country country);

    String getDeliveryMethod();

    void setDeliveryMethod(String deliveryMethod);

    String getDeliveryTerms();

    void setDeliveryTerms(String deliveryTerms);

    CustomerAddress getAddress();

    void setAddress(CustomerAddress address);

    CustomerAddress getDeliveryAddress();

    void setDeliveryAddress(CustomerAddress deliveryAddress);

    /**
     * The customer in the register the data came from, or null.
     */
    Customer getCustomer();

    void setCustomer(Customer customer);

    /**
     * The invoice of the order the data belongs to.
     */
    Invoice getInvoice();

    /**
     * Binds the data to the invoice's order.
     */
    void setInvoice(Invoice invoice);

    Order getOrder();
}
