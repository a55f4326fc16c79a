/*
 * Runs the registration guide either in its top component window or as a three-step modal wizard,
 * depending on the accounting options. In wizard mode, a SwingWorker pauses briefly in the
 * background, and its done() builds the wizard, shows it, and acts on the result. On finish, the
 * voucher produced by the guide engine is numbered 0, set as the voucher to edit, and shown in the
 * voucher list and editor windows. The static flag available is cleared before the worker starts
 * and set again after the dialog closes, which keeps repeated triggers from stacking wizards.
 */
package se.calrelix.venus.accounting.action;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.RegistrationGuideTopComponent;
import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.gui.VoucherListTopComponent;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.options.AccountingOptionsPanel;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngine;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngineFactory;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep1;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep2;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep3;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class OpenRegistrationGuideAction extends LookupDependantAction<FinancialYear> {

    /**
     * Cached wizard panels, built lazily by getPanels and cleared after each wizard run so every
     * run gets fresh steps.
     */
    private WizardDescriptor.Panel[] panels;
    private WizardDescriptor wizardDescriptor;
    private static final boolean TOP_COMPONENT_MODE = true;
    /**
     * Static, so the guard is shared by every instance of this action, not just the one that
     * started the wizard.
     */
    private static boolean available = true;

    public OpenRegistrationGuideAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
    }

    public void actionPerformed(ActionEvent ev) {
        runGuide();
    }

    private void runGuide() {
        // The window mode ignores the available flag: it resets and reactivates the same top
        // component on every trigger.
        if (!AccountingOptionsPanel.viewRegistrationGuideInDialog()) {
            RegistrationGuideTopComponent tc = (RegistrationGuideTopComponent) WindowManager.getDefault().findTopComponent("RegistrationGuideTopComponent");
            tc.reset();
            tc.open();
            tc.requestActive();
        }
        else if (available) {
            // Cleared here on the event thread, so repeated triggers before the wizard closes
            // start no second wizard.
            available = false;

            SwingWorker<Void,Void> worker = new SwingWorker<Void,Void>() {
            Dialog dialog;

                @Override
                protected Void doInBackground() throws Exception {
                    // Pauses 150 ms off the event thread; done() then runs on the Swing event
                    // thread once this returns.
                    Thread.sleep(150);
                    return null;
                }

                @Override
                protected void done() {
                    wizardDescriptor = new WizardDescriptor(getPanels());
                    wizardDescriptor.setTitleFormat(new MessageFormat("{0}"));
                    wizardDescriptor.setTitle("Konteringsguide");
                    wizardDescriptor.setModal(true);
                    dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
                    dialog.setModal(true);
                    // The dialog is modal, so this call blocks until the wizard is closed and the
                    // outcome lines below run afterwards.
                    dialog.setVisible(true);
                    dialog.toFront();
                    RegistrationGuideTopComponent tc = (RegistrationGuideTopComponent) WindowManager.getDefault().findTopComponent("RegistrationGuideTopComponent");
                    // The guide top component is reset after every wizard run, whether it was
                    // finished or cancelled.
                    tc.reset();
                    // Any closing value other than FINISH_OPTION, such as cancel or closing the
                    // window, counts as cancelled.
                    boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
                    if (cancelled) {
                        wizardDescriptor = null;
                    }
                    else {
                        // The engine is obtained from the finished descriptor, and the voucher it
                        // builds is what gets edited.
                        RegistrationGuideEngine engine = RegistrationGuideEngineFactory.getEngine(wizardDescriptor);
                        Voucher wizardResult = engine.getVoucher();
                        // The voucher number is set to 0 before the voucher is handed to the
                        // editor.
                        wizardResult.setNumber(0);
                        VoucherContexts.getInstance().setVoucherToEdit(wizardResult);
                        VoucherListTopComponent voucherListTopComponent = (VoucherListTopComponent) WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
                        voucherListTopComponent.openSimple();
                        VoucherEditorTopComponent voucherEditorTopComponent = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
                        voucherEditorTopComponent.open();
                    }
                    panels = null;
                    // Re-enables the wizard for the next trigger, on both the finished and
                    // cancelled paths.
                    available = true;

                }

                // Also sets the flag when the worker object is finalized, so the guard is released
                // on that path too.
                protected void finalize() throws Throwable {
                    super.finalize();
                    available = true;
                }
                
        };
        worker.execute();
        
        }
    }


    protected String getIconName() {
        return "wand";
    }

    @Override
    protected boolean getSpecialisedEnableState() {
        // Enabled only while the session lookup holds a financial year whose status is not CLOSED.
        FinancialYear financialYear = HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);
        return financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
    }

    private WizardDescriptor.Panel[] getPanels() {
        if (panels == null) {
            panels = new WizardDescriptor.Panel[] {
                new RegistrationGuideWizardStep1(),
                new RegistrationGuideWizardStep2(),
                new RegistrationGuideWizardStep3()
            };
            // A single steps array is shared by all panels, filled as the loop goes. Each panel
            // gets the full list plus its own index, e.g. 1 for step 2.
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {
                Component c = panels[i].getComponent();
                // Default step name to component name of panel. Mainly useful
                // for getting the name of the target chooser to appear in the
                // list of steps.
                steps[i] = c.getName();
                if (c instanceof JComponent) { // assume Swing components
                    JComponent jc = (JComponent) c;
                    // Sets step number of a component
                    jc.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i));
                    // Sets steps names for a panel
                    jc.putClientProperty("WizardPanel_contentData", steps);
                    // Turn on subtitle creation on each step
                    jc.putClientProperty("WizardPanel_autoWizardStyle", Boolean.TRUE);
                    // Show steps on the left side with the image on the background
                    jc.putClientProperty("WizardPanel_contentDisplayed", Boolean.TRUE);
                    // Turn on numbering of all steps
                    jc.putClientProperty("WizardPanel_contentNumbered", Boolean.TRUE);
                }
            }
        }
        return panels;
    }


}
