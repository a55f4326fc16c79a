/*
 * Enables itself only while its lookup holds at least one Customer. When run, it prints each
 * customer's name to standard output. The public constructor watches the global action context.
 * createContextAwareInstance builds a copy bound to a given lookup, such as a node's.
 */
package se.calrelix.venus.customer.action;

import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.support.action.VenusAction;

public class ExperimentalAction extends VenusAction implements LookupListener, ContextAwareAction
{
  Lookup context;
  /**
   * Kept in a field so the result, and the listener added to it, stay referenced for the action's
   * lifetime.
   */
  Lookup.Result<Customer> lookupResult;

  public ExperimentalAction()
  {
    this(Utilities.actionsGlobalContext());
  }

  private ExperimentalAction(Lookup context)
  {
    super("Experimentaction");
    this.context = context;
    setup();
  }

  @Override
  public void performTask(Object... params)
  {
    for (Customer customer : lookupResult.allInstances())
    {
      System.out.println(customer.getName());
    }
  }

  @Override
  public Action createContextAwareInstance(Lookup context)
  {
    return new ExperimentalAction(context);
  }

  @Override
  public void resultChanged(LookupEvent le)
  {
    // The event is not used, so setup can call this with null.
    setEnabled(!lookupResult.allInstances().isEmpty());
  }

  private void setup()
  {
    lookupResult = context.lookupResult(Customer.class);
    lookupResult.addLookupListener(this);
    // Sets the initial enabled state, because the listener fires only on later changes.
    resultChanged(null);
  }
}
