/*
 * Watches a shared customer search lookup. When a customer appears in it, the code opens the
 * customer list window, selects the matching node there and then clears the search context.
 * restored() registers the listener once at module start. The listener reacts to lookup changes
 * and moves the node selection to a later Swing event-queue task. The lookup result is kept in a
 * static field, which keeps the result and its listener from being garbage collected, and both
 * callbacks read the same result again.
 */
package se.calrelix.venus.customer;

import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.gui.CustomerListTopComponent;
import se.calrelix.venus.customer.lookup.CustomerSearchContexts;

public class Installer extends ModuleInstall
{
  /**
   * Customers proposed for selection. setupObservers sets this, and both the listener and the
   * deferred task read it.
   */
  private static Lookup.Result<Customer> customerToSelectLookup;

  @Override
  public void restored()
  {
    new CustomerObserver().setupObservers();
  }

  private class CustomerObserver
  {
    public CustomerObserver()
    {
    }

    private void setupObservers()
    {
      customerToSelectLookup = CustomerSearchContexts.getInstance().getCustomerSearchLookup().lookupResult(Customer.class);

      customerToSelectLookup.addLookupListener(new LookupListener()
      {
        @Override
        public void resultChanged(LookupEvent le)
        {
          // Changes that leave the result empty do nothing here, including the change caused by
          // clearing the search context at the end of the deferred task.
          if (!customerToSelectLookup.allItems().isEmpty())
          {
            // The casts below require the window registered under this ID to be a
            // CustomerListTopComponent.
            final TopComponent topComponent = WindowManager.getDefault().findTopComponent("CustomerListTopComponent");
            topComponent.open();
            topComponent.requestActive();

            // Selection runs in a later event-queue task, after open and requestActive have
            // returned.
            SwingUtilities.invokeLater(new Runnable()
            {
              @Override
              public void run()
              {
                // Only the first item is used, so with several customers in the lookup the rest
                // are ignored.
                Customer customer = (Customer) customerToSelectLookup.allItems().iterator().next().getInstance();
                Node[] nodes = ((CustomerListTopComponent) topComponent).getExplorerManager().getRootContext().getChildren().getNodes();

                for (Node node : nodes)
                {
                  // Nodes match by id, so each DomainNode's domain object needs a non-null id
                  // because equals is called on it. Every match is selected in turn, so the last
                  // match stays selected.
                  if (node instanceof DomainNode && ((DomainNode) node).getDomainObject().getId().equals(customer.getId()))
                  {
                    try
                    {
                      ((CustomerListTopComponent) topComponent).getExplorerManager().setExploredContext(node);
                      ((CustomerListTopComponent) topComponent).getExplorerManager().setSelectedNodes(new Node[]
                      {
                        node
                      });
                    } catch (PropertyVetoException ex)
                    {
                    }
                  }
                }

                // This runs whether or not any node matched.
                CustomerSearchContexts.getInstance().clearCustomersSearchContexts(customer);
              }
            });
          }
        }
      });
    }
  }
}
