/*
 * Declares the abstract domain-entity actions factory type bound to Customer.
 */
package se.calrelix.venus.customer.model.pluggable;

import se.calrelix.venus.base.model.pluggable.AbstractDomainEntityActionsFactory;
import se.calrelix.venus.core.domain.customer.Customer;

public abstract class CustomerActionsFactory extends AbstractDomainEntityActionsFactory<Customer>
{
}
