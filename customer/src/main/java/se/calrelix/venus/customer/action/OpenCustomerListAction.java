/*
 * Opens the customer list window found by its registered ID and brings it to the front. The base
 * class is given the session handler's lookup and the Session type.
 */
package se.calrelix.venus.customer.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class OpenCustomerListAction extends LookupDependantAction<Session>
{
  public OpenCustomerListAction()
  {
    super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
  }

  @Override
  protected String getIconName()
  {
    return "group";
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The ID must match a registered window, because the lookup result is used without a null
    // check.
    WindowManager.getDefault().findTopComponent("CustomerListTopComponent").open();
    WindowManager.getDefault().findTopComponent("CustomerListTopComponent").requestActive();
  }
}
