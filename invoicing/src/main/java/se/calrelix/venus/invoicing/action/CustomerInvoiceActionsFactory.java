/*
 * Adds a separator and then a create-invoice action to the actions built for a customer.
 */
package se.calrelix.venus.invoicing.action;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.model.pluggable.CustomerActionsFactory;

public class CustomerInvoiceActionsFactory extends CustomerActionsFactory {

    @Override
    protected void setupActions(Customer customer) {
        addSeparator();
        addAction(new CreateCustomerInvoiceAction(customer));
    }

}
