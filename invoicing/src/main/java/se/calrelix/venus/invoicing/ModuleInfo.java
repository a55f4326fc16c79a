/*
 * Describes the invoicing module to the pluggable-module framework: its display name Fakturering
 * (also returned by toString), its own package as the main package name, and flags marking it
 * commercial and licensable.
 */
package se.calrelix.venus.invoicing;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo
{
    
    @Override
    public String getName()
    {
        return "Fakturering";
    }
    
    @Override
    public String getMainPackageName()
    {
        return getClass().getPackage().getName();
    }
    
    @Override
    public String toString()
    {
        return getName();
    }
    
    @Override
    public boolean isCommercial()
    {
        return true;
    }
    
    @Override
    public boolean isLicensable()
    {
        return true;
    }
}
