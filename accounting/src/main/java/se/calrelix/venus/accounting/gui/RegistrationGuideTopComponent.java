/*
 * Runs a three-step registration wizard inside a window. When the wizard finishes, it takes the
 * voucher built by the wizard's engine, sets its number to 0 and stores it as the voucher to edit.
 * It then opens the voucher list and voucher editor windows. The wizard descriptor is rebuilt by
 * reset(): once on the first open, and again after each finish or cancel, so every run starts from
 * new step panels. The window closes itself when a financial-year change leaves no active session.
 */
package se.calrelix.venus.accounting.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;

import org.openide.WizardDescriptor;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngine;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngineFactory;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep1;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep2;
import se.calrelix.venus.accounting.wizard.RegistrationGuideWizardStep3;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.wizard.WizardEventListener;
import se.calrelix.venus.support.wizard.WizardPanel;

/**
 * Registration guide to manually help editing a voucher from typical 
 * starting points.
 */
@TopComponent.Description(preferredID = "RegistrationGuideTopComponent",
        iconBase = "se/calrelix/venus/accounting/gui/wand.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class RegistrationGuideTopComponent extends TopComponent {

    /**
     * Stays null until componentOpened or reset runs. The finish listener looks up the engine from
     * this field, so it must be the same descriptor that reset() last handed to wizardPanel.
     */
    private WizardDescriptor wizardDescriptor = null;
    private WizardPanel wizardPanel;

    public RegistrationGuideTopComponent() {
        wizardPanel = new WizardPanel();
        initComponents();
        setName(Bundle.CTL_RegistrationGuideTopComponent());
        setToolTipText(Bundle.HINT_RegistrationGuideTopComponent());
        // Added after initComponents because that call installs the BorderLayout that CENTER
        // refers to.
        add(wizardPanel, BorderLayout.CENTER);
        wizardPanel.addWizardEventListener(new WizardEventListener() {
            public void wizardAccomplished() {
                // Opens a Voucher Editor component with the new voucher.
                RegistrationGuideEngine engine = RegistrationGuideEngineFactory.getEngine(wizardDescriptor);
                // The engine comes from the current descriptor, so the voucher reflects the run
                // that just finished.
                Voucher resultingWizardVoucher = engine.getVoucher();
                // The number is forced to 0 before the voucher is stored as the one to edit.
                resultingWizardVoucher.setNumber(0);
                // Stored before either window is opened below.
                VoucherContexts.getInstance().setVoucherToEdit(resultingWizardVoucher);
                VoucherListTopComponent voucherListTopComponent = (VoucherListTopComponent) WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
                // The list window is opened with openSimple before the editor is opened and
                // activated.
                voucherListTopComponent.openSimple();
                VoucherEditorTopComponent voucherEditorTopComponent = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
                voucherEditorTopComponent.open();
                // requestActive moves focus to the editor, so the wizard window is no longer
                // active after finishing.
                voucherEditorTopComponent.requestActive();
                // Builds a new descriptor and panels, so the next run does not see this run's
                // entries.
                reset();
            }

            // Cancelling throws away progress in the same way, by replacing the descriptor.
            public void wizardCanceled() {
                reset();
            }
        });
        // Close Registration guide if no session is active anymore.
        HandlerFactory.getSessionHandler().addFinancialYearObserver(new Observer() {
            public void update(Observable o, Object arg) {
                // Runs on every financial-year notification, but closes the window only when no
                // session is active; other changes leave the wizard open.
                if (HandlerFactory.getSessionHandler().getActiveSession() == null) {
                    close();
                }
            }
        });
    }
    
    /**
     * Each call creates new step panels through getPanels, so no panel state survives from the
     * previous descriptor.
     */
    public void reset() {
        wizardDescriptor = new WizardDescriptor(getPanels());
        wizardPanel.setupDescriptor(wizardDescriptor);
    }
    
    private WizardDescriptor.Panel[] getPanels() {
        // Create a new wizard of three panels:
        WizardDescriptor.Panel[] panels = new WizardDescriptor.Panel[]{
                    new RegistrationGuideWizardStep1(), // Step index 0.
                    new RegistrationGuideWizardStep2(), // Step index 1.
                    new RegistrationGuideWizardStep3()  // Step index 2.
                };
        // The same array is given to every panel and filled one entry per pass. When panel 0 gets
        // it, only steps[0] is set, but because all panels share the reference, after the loop all
        // three see the full list of names.
        String[] steps = new String[panels.length];
        for (int i = 0; i < panels.length; i++) {
            Component c = panels[i].getComponent();
            // Default step name to component name of panel.
            steps[i] = c.getName();
            // A panel whose component is not a JComponent still gets a step name, but none of the
            // wizard client properties.
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                // Step #.
                jc.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i)); // NOI18N
                // Step name (actually the whole list for reference).
                jc.putClientProperty("WizardPanel_contentData", steps); // NOI18N
                // Choose style depending on OS
                jc.putClientProperty("WizardPanel_autoWizardStyle", Boolean.TRUE); // NOI18N
                // Show steps on the left side.
                jc.putClientProperty("WizardPanel_contentDisplayed", Boolean.TRUE); // NOI18N
                // Show index or bullet with step name.
                jc.putClientProperty("WizardPanel_contentNumbered", Boolean.TRUE); // NOI18N
            }
        }
        // Panels are returned in step order, index 0 to 2, matching the content indexes set above.
        return panels;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // super.addNotify runs first so that getParent is set. The parent is assumed to be a
        // JComponent and is made transparent.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonPanel = new javax.swing.JPanel();
        previousButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        finishButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();

        // Transparent, like the parent made non-opaque in addNotify.
        buttonPanel.setOpaque(false);

        org.openide.awt.Mnemonics.setLocalizedText(previousButton, org.openide.util.NbBundle.getMessage(RegistrationGuideTopComponent.class, "RegistrationGuideTopComponent.previousButton.text")); // NOI18N
        previousButton.setMinimumSize(new java.awt.Dimension(120, 30));
        previousButton.setPreferredSize(new java.awt.Dimension(90, 25));
        buttonPanel.add(previousButton);

        org.openide.awt.Mnemonics.setLocalizedText(nextButton, org.openide.util.NbBundle.getMessage(RegistrationGuideTopComponent.class, "RegistrationGuideTopComponent.nextButton.text")); // NOI18N
        nextButton.setMinimumSize(new java.awt.Dimension(120, 30));
        nextButton.setPreferredSize(new java.awt.Dimension(90, 25));
        buttonPanel.add(nextButton);

        org.openide.awt.Mnemonics.setLocalizedText(finishButton, org.openide.util.NbBundle.getMessage(RegistrationGuideTopComponent.class, "RegistrationGuideTopComponent.finishButton.text")); // NOI18N
        finishButton.setMinimumSize(new java.awt.Dimension(120, 30));
        finishButton.setPreferredSize(new java.awt.Dimension(90, 25));
        buttonPanel.add(finishButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(RegistrationGuideTopComponent.class, "RegistrationGuideTopComponent.cancelButton.text")); // NOI18N
        cancelButton.setMinimumSize(new java.awt.Dimension(120, 30));
        cancelButton.setPreferredSize(new java.awt.Dimension(90, 25));
        // Of the five buttons, only the cancel button is given an action listener here.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        org.openide.awt.Mnemonics.setLocalizedText(helpButton, org.openide.util.NbBundle.getMessage(RegistrationGuideTopComponent.class, "RegistrationGuideTopComponent.helpButton.text")); // NOI18N
        helpButton.setMinimumSize(new java.awt.Dimension(120, 30));
        helpButton.setPreferredSize(new java.awt.Dimension(90, 25));
        buttonPanel.add(helpButton);

        // The constructor depends on this BorderLayout when it adds wizardPanel at CENTER.
        setLayout(new java.awt.BorderLayout());
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    }//GEN-LAST:event_cancelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton finishButton;
    private javax.swing.JButton helpButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;
    // End of variables declaration//GEN-END:variables
    @Override
    public void componentOpened() {
        // The descriptor is created only on the first open. Later opens keep it, because
        // componentClosed leaves it in place, so a wizard closed mid-run reopens at the same step.
        if (wizardDescriptor == null) {
            reset();
        }
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(java.util.Properties p) {
        // Always writes the fixed value "1.0" under the key "version".
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }
}
