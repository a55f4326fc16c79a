/*
 * Describes the accounting module to the pluggable-module framework. It gives a display name,
 * which toString also returns, and the package of this class as its main package. It reports true
 * for both commercial and licensable.
 */
package se.calrelix.venus.accounting;

import se.calrelix.venus.support.PluggableModuleInfo;

public class ModuleInfo implements PluggableModuleInfo {

	public String getName() {
		return "Bokföring";
	}
	
	public String getMainPackageName() {
		
		return getClass().getPackage().getName();
	}
	
	@Override
	public String toString() {
	
		return getName();
	}
	
	public boolean isCommercial() {
		
		return true;
	}
	
	public boolean isLicensable() {
		
		return true;
	}

}
