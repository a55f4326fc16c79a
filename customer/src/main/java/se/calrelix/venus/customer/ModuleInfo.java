/*
 * Describes the customer module to the pluggable-module framework: a fixed Swedish display name,
 * its package taken from this class at runtime, and fixed commercial and licensing flags.
 */
package se.calrelix.venus.customer;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo
{
  public String getName()
  {
    return "Kundregister";
  }

  /**
   * Derived from this class's package: se.calrelix.venus.customer.
   */
  public String getMainPackageName()
  {
    return this.getClass().getPackage().getName();
  }

  public boolean isCommercial()
  {
    return true;
  }

  public String toString()
  {
    // Returns the display name, so the module shows by that name wherever it is rendered as text.
    return getName();
  }

  public boolean isLicensable()
  {
    return false;
  }
}
