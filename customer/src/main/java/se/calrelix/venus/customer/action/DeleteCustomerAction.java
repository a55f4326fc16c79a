/*
 * Deletes the one customer the action was built with, through the active session's customer
 * service. The performTask parameters are ignored.
 */
package se.calrelix.venus.customer.action;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.support.action.VenusAction;

public final class DeleteCustomerAction extends VenusAction
{
  /**
   * The customer is fixed at construction, so each customer to delete needs its own action
   * instance.
   */
  private final Customer customer;

  public DeleteCustomerAction(Customer customer)
  {
    super("Ta bort kund");
    this.customer = customer;
  }

  public void performTask(Object... params)
  {
    HandlerFactory.getSession().getCustomerService().delete(customer);
  }
}
