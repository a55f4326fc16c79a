package se.calrelix.venus.core.domain.customer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.util.Comparator;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.support.Country;

/**
 * Transferable so that customers can be moved by drag and drop or copy and paste, using
 * DATA_FLAVOR.
 */
public interface Customer extends Serializable, DomainEntity, Transferable {
    /**
     * Names of named queries. They must match the names declared on the mapped entity.
     */
    public static final String FIND_BY_ID           = "Customer.findById";
    public static final String FIND_BY_NUMBER       = "Customer.findByNumber";
    public static final String FIND_BY_NAME         = "Customer.findByName";
    public static final String FIND_ALL             = "Customer.findAll";
    public static final String FIND_ALL_ACTIVE      = "Customer.findAllActive";
    public static final String FIND_BY_ALL_CATEGORIES = "Customer.findByAllCategories";
    public static final String FIND_BY_SOME_CATEGORIES = "Customer.findBySomeCategories";
    public static final String FIND_ALL_ADDRESSES  = "Customer.findAllAddresses";
    public static final String GET_LAST_ADDED_CUSTOMER  = "Customer.getLastAddedCustomer";
    public static final String GET_ALL_CUSTOMER_NUMBERS  = "Customer.getAllCustomerNumbers";

    /**
     * Labels that tell a delivery address from an invoice address.
     */
    public static final String DELIVERY_ADDRESS_LABEL = "delivery";
    public static final String INVOICE_ADDRESS_LABEL = "invoice";

    /**
     * Country used when none is chosen.
     */
    public static final Country DEFAULT_COUNTRY = Country.SE;

    /**
     * This flavor is used for identifying this type of object
     * when doing drag and drop or copy n' paste.
     */
    static final DataFlavor DATA_FLAVOR = new DataFlavor(Customer.class,"Customer");

    /**
     * Customer numbers are numeric (Long). The corporate identity number is free text.
     */
    public void setId(final Long id);

    public void setName(final String name);

    /**
     * set the customer number
     * @param number
     */
    public void setNumber(final Long number);

    /**
     * Retrieves the customer number
     * @return customer number
     */
    public Long getNumber();

    public Country getCountry();
    public void setCountry(Country country);

    /**
     * set the corporate or any other identity number
     * @param identityNumber
     */
    public void setCorporateIdentityNumber(final String identityNumber);

    /**
     * Retrieves the customer corporate or any other identity number
     * @return String
     */
    public String getCorporateIdentityNumber();

    /**
     * Get the address to use for deliveries. This might differ from
     * getInvoiceAddress.
     *
     * @return address
     */
    public CustomerAddress getDeliveryAddress();

    /**
     * Set the address to use for deliveries.
     * @param deliveryAddress
     */
    public void setDeliveryAddress(CustomerAddress deliveryAddress);

    /**
     * Get the address to use for invoices. This might differ
     * from getDeliveryAddress.
     * @return address
     */
    public CustomerAddress getInvoiceAddress();

    public void setInvoiceAddress(CustomerAddress invoiceAddress);

    /**
     * The customer's web server address. May not be set.
     * @return The customer's web server address.
     */
    public String getHomepage();

    /**
     * Set the web server address.
     * @param homepage Home page.
     */
    public void setHomepage(final String homepage);

    /**
     * The customer's e-mail address. May not be set.
     * @return The customer's e-mail address.
     */
    public String getEmailAddress();

    /**
     * Set the e-mail address.
     * @param emailAddress E-mail address.
     */
    public void setEmailAddress(final String emailAddress);

    /**
     * The customer's default, or chosen terms of payment, in the number of days payment should
     * be performed after purchase. Set to zero if this habit or predisposition doesn't exist.
     *
     * @return integer
     */
    public Integer getTermsOfPayment();

    /**
     * Set terms of payment
     * @param termsOfPayment Customer habits or requirements.
     */
    public void setTermsOfPayment(final Integer termsOfPayment);

    /**
     * True if customer is passive, false if not.
     * @return
     */
    public boolean isPassive();

    /**
     * Set customer as passive. This is for storing data about old customers you
     * don't actively, with an invoice flow via a register system anymore, do
     * business with.
     *
     * @param passive
     */
    public void setPassive(final boolean passive);

    public String getNotes();

    public void setNotes(final String notes);

    public String getReference();

    public void setReference(final String reference);

    public String getFax();

    public String getMobile();

    public String getPhone();

    public void setFax(String number);

    public void setMobile(String number);

    public void setPhone(String number);

    /**
     * Links the customer to the list that holds it.
     */
    public void setCustomerList(CustomerList customerList);

    /**
     * Class to sort a list for its customer numbers.
     */
    class NumericNumberComparator implements Comparator<Customer> {

        @Override
        public int compare(Customer l, Customer r) {
            try {
                // Sorts ascending by number. longValue is needed for equality because == on two
                // Long objects compares references. A null number throws on unboxing. That is
                // caught, and the pair then counts as equal.
                return (r.getNumber() > l.getNumber() ? -1 : (r.getNumber().longValue() == l.getNumber().longValue() ? 0 : 1));
            } catch (RuntimeException e) {
                return 0;
            }
        }

    }

}
