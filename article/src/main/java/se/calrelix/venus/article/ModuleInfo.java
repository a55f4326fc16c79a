/*
 * Describes the article module to the plugin framework: display name (also used by toString), its
 * own package name, and flags marking it commercial but not licensable.
 */
package se.calrelix.venus.article;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

    public String getName() {
        return "Artikelregister";
    }

    public String getMainPackageName() {
        return this.getClass().getPackage().getName();
    }

    public boolean isCommercial() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }

    public boolean isLicensable() {
        return false;
    }
}
