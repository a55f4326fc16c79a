package se.calrelix.venus.core.domain.customer;

import java.io.Serializable;

import se.calrelix.venus.core.domain.support.Country;

/**
 * A postal address of a customer, or a copy of one kept with an order's customer data. The
 * label is Customer.INVOICE_ADDRESS_LABEL or Customer.DELIVERY_ADDRESS_LABEL.
 */
public interface CustomerAddress extends Serializable {

    public static final Country DEFAULT_COUNTRY = Country.SE;

    Long getId();

    void setId(Long id);

    String getLabel();

    void setLabel(String label);

    String getLine1();

    void setLine1(String line1);

    String getLine2();

    void setLine2(String line2);

    String getLine3();

    void setLine3(String line3);

    String getZip();

    void setZip(String zip);

    String getCity();

    void setCity(String city);

    Country getCountry();

    void setCountry(Country country);

    /**
     * The customer the address belongs to; null for an address of customer data.
     */
    Customer getCustomer();

    void setCustomer(Customer customer);

    CustomerData getCustomerData();

    void setCustomerData(CustomerData customerData);

    /**
     * A copy of the address fields, with the same id and no owner.
     */
    CustomerAddress copy();
}
