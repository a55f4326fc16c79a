/*
 * Opens the licence configuration wizard and applies its result to the licence service. It first
 * requires a non-empty stored licence key, then shows the wizard and acts only when the user
 * finishes it. The wizard's subscription-change flag decides the path: either the licence is
 * updated with the chosen modules, invoicing interval and user and organisation counts, or the
 * chosen modules are registered as demo associations. The application then restarts when the
 * licence fails verification or a chosen module is not among the licensable modules currently
 * loaded.
 */
package se.calrelix.venus.base.action;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.LifecycleManager;
import org.openide.WizardDescriptor;
import org.openide.util.Lookup;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.wizard.LicenceSetupWizardIterator;
import se.calrelix.venus.base.wizard.LicenceSetupWizardSettings;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.support.PluggableModuleInfo;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class OpenLicenceConfigurationAction extends VenusAction {

    @Override
    public void performTask(Object... params) {
        // A null or empty key stops here with a message, before any wizard is built.
        String licenceKey = HandlerFactory.getLicenceHandler().getLicenceKey();
        if (licenceKey == null || licenceKey.length() == 0) {
            VenusDialog.showMessageDialog("Ingen licencenyckel finns registrerad i programmet.");
            return;
        }
        
        LicenceSetupWizardIterator iterator = new LicenceSetupWizardIterator();
        WizardDescriptor wiz = new WizardDescriptor(iterator);
        // The iterator gets the descriptor before the dialog is shown, so its panels can store the
        // properties that are read back after finish.
        iterator.init(wiz);
        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle("Konfigurera din licens");
        
        // Only the finish option continues; cancelling or closing the wizard leaves the licence
        // untouched.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            // Verification reads the key as stored after the wizard has run, not the local copy
            // taken before it.
            boolean licenceVerified = HandlerFactory.getLicenceHandler().getLicenceService().verifyLicence(HandlerFactory.getLicenceHandler().getLicenceKey());
            licenceKey = HandlerFactory.getLicenceHandler().getLicenceKey(); // Pick up changed key (if this is a new licence).
            List<OptionalModule> modules;
            if (((Boolean)wiz.getProperty(LicenceSetupWizardSettings.PROP_SUBSCRIPTION_CHANGE)).booleanValue()) {
                // User has changed modules
                modules = (List<OptionalModule>)wiz.getProperty(LicenceSetupWizardSettings.PROP_MODULES);
                InvoicingInterval invoicingInterval = (InvoicingInterval)wiz.getProperty(LicenceSetupWizardSettings.PROP_INVOICING_INTERVAL);
                // A missing wizard value falls back to the handler's current maximum; for example,
                // a null user count with a current maximum of 5 sends 5 to the update.
                Integer nbrOfUsers = ((Integer)wiz.getProperty(LicenceSetupWizardSettings.PROP_NUM_OF_USERS)) == null ? HandlerFactory.getLicenceHandler().getMaxNbrOfUsers() : ((Integer)wiz.getProperty(LicenceSetupWizardSettings.PROP_NUM_OF_USERS)).intValue(); 
                Integer nbrOfOrgs = ((Integer)wiz.getProperty(LicenceSetupWizardSettings.PROP_NUM_OF_ORGS)) == null ? HandlerFactory.getLicenceHandler().getMaxNbrOfOrganisations() : ((Integer)wiz.getProperty(LicenceSetupWizardSettings.PROP_NUM_OF_ORGS)).intValue();
                HandlerFactory.getLicenceHandler().getLicenceService().updateLicenceAfterConfigurationByUser(licenceKey, invoicingInterval, modules, nbrOfUsers, nbrOfOrgs);
            } else {
                // User is trying demo-version of module
                modules = (List<OptionalModule>)wiz.getProperty(LicenceSetupWizardSettings.PROP_DEMO_MODULES);
                for (OptionalModule optionalModule : modules) {
                    // Each demo module gets its own association by module id with DEMO status; an
                    // empty list adds nothing but still reaches the restart check.
                    HandlerFactory.getLicenceHandler().getLicenceService().addModuleLicenceAssociation(licenceKey, optionalModule.getId(), ModuleLicenceAssociation.ModuleLicenceAssociationStatus.DEMO);
                }                
            }
            // Example: chosen modules A and B with only A loaded and licensable gives a count of
            // 1, which is less than 2, so a restart follows; an empty module list never forces one
            // on its own.
            boolean needsRestart = !licenceVerified || isModulesMissingInRunningModules(modules);
            if (needsRestart) {
                restart();
            }
        }
    }
    
    private void restart() {
        // The exit in the finally block runs whether marking for restart succeeds or throws, so
        // the application always quits after this message.
        VenusDialog.showMessageDialog("BLe kommer nu att startas om för att verkställa dina ändringar");
        try {
            LifecycleManager.getDefault().markForRestart();
        } catch (Exception ex) {
            VenusDialog.showMessageDialog("<html>På grund av säkerhetsinställningar i din dator är du tvungen att<br/>starta om BL Ekonomi manuellt efter att det avslutas.</html>");
        } finally {
        LifecycleManager.getDefault().exit();
        }
    }
    

    private boolean isModulesMissingInRunningModules(List<OptionalModule> addedModules) {
        // The lookup result is copied into a list so non-licensable entries can be removed through
        // its iterator.
        List<PluggableModuleInfo> runningPluggableModules = new ArrayList<PluggableModuleInfo>(Lookup.getDefault().lookupAll(PluggableModuleInfo.class));  
        for (Iterator<PluggableModuleInfo> iterator = runningPluggableModules.iterator(); iterator.hasNext();) {
            PluggableModuleInfo info = iterator.next();
            if (!info.isLicensable()) {
                iterator.remove();
            }
        }
        int count = 0;
        for (OptionalModule addedModule : addedModules) {
            if (existsIn(runningPluggableModules, addedModule)) {
                count++;
            }
        }
        // Each entry of the added list is counted on its own, so the result is true as soon as any
        // entry lacks a running counterpart.
        return count < addedModules.size();
    }
    
    private boolean existsIn(List<PluggableModuleInfo> runnginModules, OptionalModule module) {
        boolean result = false;
        for (PluggableModuleInfo info : runnginModules) {
            // Names are compared ignoring case, and the loop scans the whole list even after a
            // match.
            if (info.getName().equalsIgnoreCase(module.getName())) {
                result = true;
            }
        }
        return result;
    }
}
