/*
 * Opens the customer editor on a newly created customer. The editor window is found by its ID,
 * handed the new entity, then opened and brought to the front. The base class is given the session
 * handler's lookup and the Session type.
 */
package se.calrelix.venus.customer.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.customer.gui.CustomerEditorTopComponent;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class NewCustomerAction extends LookupDependantAction<Session>
{
  public NewCustomerAction()
  {
    super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The cast requires the window registered under this ID to be a CustomerEditorTopComponent.
    CustomerEditorTopComponent topComponent = (CustomerEditorTopComponent) WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent");
    // The entity is handed over before the window is opened and activated.
    topComponent.proposeEditedEntity(CustomerEntityFactory.createCustomer());
    topComponent.open();
    topComponent.requestActive();
  }

  @Override
  protected String getIconName()
  {
    return "vcard";
  }
}
