/*
 * Describes this module to the pluggable module support: a fixed display name, also used by
 * toString, the package of its runtime class, and neither commercial nor licensable.
 */
package se.calrelix.venus.licenceadmin;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

	@Override	
	public String getName() {
		return "Licensadministration"; //TODO bundle?
	}

	@Override	
	public String getMainPackageName() { return this.getClass().getPackage().getName(); }

	@Override	
	public String toString() { return getName(); }

	@Override	
	public boolean isCommercial() { return false; }
        
        @Override
        public boolean isLicensable() { return false; }
}
