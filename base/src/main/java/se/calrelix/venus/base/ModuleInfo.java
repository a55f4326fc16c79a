/*
 * Describes this base module to the pluggable-module mechanism: a fixed display name, the package
 * of this class as its main package, and flags marking it neither commercial nor licensable.
 */
package se.calrelix.venus.base;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

    public ModuleInfo() {
    }

    @Override
    public String getName() {
        return "Allmänt";
    }

    @Override
    public String getMainPackageName() {
        // Derived at runtime from this class, so it always matches the package this class lives
        // in.
        return this.getClass().getPackage().getName();
    }

    @Override
    public boolean isCommercial() {
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean isLicensable() {
        return false;
    }
}
