/*
 * Supplies the import framework with the customer import handler. Each call to getListeners builds
 * a new CustomerImportAction and wraps it in a fixed-size, single-element list that callers cannot
 * add to or remove from.
 */
package se.calrelix.venus.customer.action;

import java.util.Arrays;
import java.util.Collection;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;

public class CustomerImportActionProvider implements ImportActionListenerProvider
{
  @Override
  public Collection<ImportActionListener> getListeners()
  {
    Collection<ImportActionListener> result = Arrays.asList(new CustomerImportAction());
    return result;
  }
}
