/*
 * Contract for a customer display driven by CustomerViewController, whose setCustomer result
 * decides whether showAddress follows.
 */
package se.calrelix.venus.customer.gui;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;

public interface CustomerView {

    public void setSelectedTab(String tooltipText);

    public boolean setCustomer(Customer customer);

    public void open();

    public void showAddress(CustomerAddress customerAddress);

}
