package se.calrelix.venus.base.install;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.netbeans.api.autoupdate.OperationContainer;
import org.netbeans.api.autoupdate.OperationException;
import org.netbeans.api.autoupdate.OperationSupport;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.PluggableModuleInfo;

/**
 * Brings the enabled commercial modules in line with the customer's licence. Installed commercial
 * modules that are not licensed are disabled, and licensed ones are enabled.
 */
public class ModuleSelector {

    public void checkAvailableModules() {
        Set<String> thisCustomersLicensedModules = HandlerFactory.getLicenceHandler().getLicenceService().getLicensedModuleIds(HandlerFactory.getLicenceHandler().getLicenceKey());
        List<String> installedLicensedModules = getAvailableLicensedModules();
        // Only commercial modules found through Lookup can be disabled; non-commercial modules are
        // never touched here.
        List<String> modulesToDisable = pickModulesToDisable(installedLicensedModules, thisCustomersLicensedModules);
        // Licence ids and main package names are compared with installed modules' code names, so
        // both must use that same form.
        doDisable(modulesToDisable);
        doEnable(thisCustomersLicensedModules);
    }
    
    /**
     * Disables every installed, enabled module whose code name is in the collection, together with
     * the elements the container reports as required. Operation failures are printed, not thrown.
     */
    private void doDisable(Collection<String> moduleBasePackageNames) {
        
        // An empty collection returns before any update units are scanned.
        if (moduleBasePackageNames.isEmpty()) {
            return;
        }
        
        // create collection of what modules to disable
        Collection<UpdateElement> moduleUpdateElementsToDisable = new HashSet<UpdateElement>();
        List<UpdateUnit> allUpdateUnits = UpdateManager.getDefault().getUpdateUnits(UpdateManager.TYPE.MODULE);
        for (UpdateUnit unit : allUpdateUnits) {
            // only disable installed modules
            if (unit.getInstalled() != null) {
                UpdateElement installedUpdateElement = unit.getInstalled();

                // If already enabled and name matches one of the given names
                if (installedUpdateElement.isEnabled() && moduleBasePackageNames.contains(installedUpdateElement.getCodeName())) {
                    moduleUpdateElementsToDisable.add(installedUpdateElement);
                }
            }
        }

        // create package manager
        OperationContainer<OperationSupport> operationContainer = OperationContainer.createForDirectDisable();
        // run through all modules to disable and its dependencies
        for (UpdateElement moduleToDisable : moduleUpdateElementsToDisable) {
            // Elements the container refuses are skipped without notice.
            if (operationContainer.canBeAdded(moduleToDisable.getUpdateUnit(), moduleToDisable)) {
                OperationContainer.OperationInfo<OperationSupport> operationInfo = operationContainer.add(moduleToDisable);
                if (operationInfo == null) {
                    // can be prevented via canBeAdded(...) method call
                    // should not happen
                    continue;
                }
                // Required elements are added as well, so modules needed by this disable go with
                // it.
                Set<UpdateElement> requiredElements = operationInfo.getRequiredElements();
                operationContainer.add(requiredElements);
            }
        }
        // list of invalid modules - should be always 0
        assert operationContainer.listInvalid().isEmpty();

        // if there is nothing to disable, skip
        if (operationContainer.listAll().isEmpty()) {
            return;
        }

        // make package manager do work
        try {
            // A null progress handle is passed. No restart is expected, but that is only checked
            // when assertions are enabled.
            OperationSupport.Restarter restarter = operationContainer.getSupport().doOperation(null);
            assert restarter == null;
        } catch (OperationException ex) {
            // The failure is swallowed, so checkAvailableModules still goes on to doEnable.
            Exceptions.printStackTrace(ex);
        }
        
    }

    /**
     * Enable the installed modules whose code names are in the given collection.
     */
    public void doEnable(Collection<String> moduleBasePackageNames) {

        // An empty collection returns before any update units are scanned.
        if (moduleBasePackageNames.isEmpty()) {
            return;
        }

        Collection<UpdateElement> toEnable = new HashSet<UpdateElement>();
        List<UpdateUnit> allUpdateUnits = UpdateManager.getDefault().getUpdateUnits(UpdateManager.TYPE.MODULE);
        for (UpdateUnit unit : allUpdateUnits) {
            if (unit.getInstalled() != null) {
                UpdateElement el = unit.getInstalled();
                // If not yet enabled and name matches one of the given names
                if (!el.isEnabled() && moduleBasePackageNames.contains(el.getCodeName())) {
                    toEnable.add(el);
                }
            }
        }

        // create package manager
        OperationContainer<OperationSupport> operationContainer = OperationContainer.createForEnable();
        // run through all modules to enable and its dependencies
        for (UpdateElement module : toEnable) {
            // Elements the container refuses are skipped without notice. Required elements are
            // then enabled along with the module.
            if (operationContainer.canBeAdded(module.getUpdateUnit(), module)) {
                OperationContainer.OperationInfo<OperationSupport> operationInfo = operationContainer.add(module);
                if (operationInfo == null) {
                    // can be prevented via canBeAdded(...) method call
                    // should not happen
                    continue;
                }
                Set<UpdateElement> requiredElements = operationInfo.getRequiredElements();
                operationContainer.add(requiredElements);
            }
        }
        // list of invalid modules - should be always 0
        assert operationContainer.listInvalid().isEmpty();

        // if there is nothing to enable, skip
        if (operationContainer.listAll().isEmpty()) {
            return;
        }

        // make package manager do work
        try {
            OperationSupport supp = operationContainer.getSupport();
            assert supp != null;
            OperationSupport.Restarter restarter = supp.doOperation(null);
            assert restarter == null;
        } catch (OperationException ex) {
            // The failure is printed and swallowed; callers are not told.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * 
     * Pluggable modules that implement PluggableModuleInfo and are commercial.
     *
     * @return list with names of all commercial modules
     *
     */
    private List<String> getAvailableLicensedModules() {
        // The order follows the default Lookup; duplicates are kept if two infos give the same
        // package name.
        List<String> result = new ArrayList<String>();

        // Check commercial modules that are installed
        List<PluggableModuleInfo> pluggableModules = new ArrayList<PluggableModuleInfo>(Lookup.getDefault().lookupAll(PluggableModuleInfo.class));
        for (PluggableModuleInfo info : pluggableModules) {
            if (info.isCommercial()) {
                result.add(info.getMainPackageName());
            }
        }
        return result;
    }

    /**
     * Keeps the installed ids that are absent from the licence. E.g. installed [a, b] with
     * licensed {b, c} gives [a]; c is handled by doEnable.
     */
    private List<String> pickModulesToDisable(List<String> installedLicensedModules, Set<String> licensedModules) {
        List<String> result = new ArrayList<String>();
        for (String moduleId : installedLicensedModules) {
            if (!licensedModules.contains(moduleId)) {
                result.add(moduleId);
            }
        }
        return result;
    }
}
