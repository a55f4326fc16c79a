/*
 * Opens the customer editor for the given customer. The window is found under the editor class's
 * simple name and given the customer. It is opened only if it is closed and is always brought to
 * the front.
 */
package se.calrelix.venus.customer.action;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.gui.CustomerEditorTopComponent;
import se.calrelix.venus.support.action.VenusAction;

public final class OpenCustomerEditorAction extends VenusAction
{
  Customer customer;

  public OpenCustomerEditorAction(Customer customer)
  {
    super(Bundle.CTL_OpenCustomerEditorAction());
    this.customer = customer;
  }

  @Override
  public void performTask(Object... args)
  {
    // The simple class name is used as the window ID, so the class name and the registered ID must
    // stay the same.
    TopComponent topComponent = WindowManager.getDefault().findTopComponent(CustomerEditorTopComponent.class.getSimpleName());
    ((CustomerEditorTopComponent) topComponent).proposeEditedEntity(customer);

    // open is skipped for a window that is already open, but requestActive runs either way.
    if (!topComponent.isOpened())
    {
      topComponent.open();
    }
    topComponent.requestActive();
  }
}
