/*
 * Wizard page that wraps the voucher type and date panel. It is always valid and ignores change
 * listeners. readSettings only keeps the descriptor. storeSettings writes the selected type and
 * registration date into it under the panel's keys, so it depends on readSettings having run
 * first.
 */
package se.calrelix.venus.accounting.wizard;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

import se.calrelix.venus.support.manual.ManualItem;

public class RegistrationGuideWizardStep1 implements WizardDescriptor.Panel<WizardDescriptor> {

    private RegistrationGuideVisualPanel1 component;
    private WizardDescriptor model;

    @Override
    public RegistrationGuideVisualPanel1 getComponent() {
        // The panel is created lazily on first request and then reused, so type and date survive
        // moving back and forth.
        if (component == null) {
            component = new RegistrationGuideVisualPanel1();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx(ManualItem.Verifikationsregistrering_med_konteringsguide.getId());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener cl) {
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
    }

    @Override
    public void readSettings(WizardDescriptor model) {
        this.model = model;
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        // Writes into the descriptor kept by readSettings rather than the settings argument.
        model.putProperty(RegistrationGuideVisualPanel1.VOUCHER_TYPE, getComponent().getSelectedType());
        model.putProperty(RegistrationGuideVisualPanel1.REGISTRATION_DATE, getComponent().getRegistrationDate());
    }
}
