/*
 * Describes the ledger module to the pluggable module framework: a fixed display name, which
 * toString also returns, a main package read at runtime from this class's own package, commercial
 * but not licensable.
 */
package se.calrelix.venus.ledger;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

    @Override
    public String getName() {
        return "Reskontra";
    }

    @Override
    public String getMainPackageName() {
        return this.getClass().getPackage().getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean isCommercial() {
        return true;
    }

    @Override
    public boolean isLicensable() {
        return false;
    }
    
}
