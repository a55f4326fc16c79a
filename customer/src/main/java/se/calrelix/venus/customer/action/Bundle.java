/*
 * Typed accessors for localized action labels. Each method fetches one key from this package's
 * resource bundle through NbBundle, so each key string is written in one place only.
 */
package se.calrelix.venus.customer.action;

import org.openide.util.NbBundle;

class Bundle
{
  /**
   * Every key must exist in the package's Bundle.properties. Otherwise NbBundle throws
   * MissingResourceException when the accessor is called, not at startup.
   */
  static String CTL_CustomerImportAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_CustomerImportAction");
  }

  static String CTL_DeleteCustomerAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_DeleteCustomerAction");
  }

  static String CTL_NewCustomerAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_NewCustomerAction");
  }

  static String CTL_OpenCustomerEditorAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_OpenCustomerEditorAction");
  }

  static String CTL_OpenCustomerFileAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_OpenCustomerFileAction");
  }

  static String CTL_OpenCustomerListAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_OpenCustomerListAction");
  }

  static String CTL_SaveFileToCustomerAction()
  {
    return NbBundle.getMessage(Bundle.class, "CTL_SaveFileToCustomerAction");
  }

  private void Bundle()
  {
  }
}
