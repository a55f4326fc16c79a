/*
 * Wizard page for choosing a registration guide. readSettings turns the voucher type text stored
 * by the first step into a guide type, loads the guides of that type from RegistrationGuideFactory
 * and gives them, together with a title for that type, to the panel. storeSettings puts the
 * selected guide under "registrationGuideName", where the next step reads it.
 */
package se.calrelix.venus.accounting.wizard;

import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideFactory;
import se.calrelix.venus.support.manual.ManualItem;

public class RegistrationGuideWizardStep2 implements WizardDescriptor.Panel<WizardDescriptor> {

    private RegistrationGuideVisualPanel2 component;
    private WizardDescriptor model;

    @Override
    public RegistrationGuideVisualPanel2 getComponent() {

        if (component == null) {

            component = new RegistrationGuideVisualPanel2();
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
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(final WizardDescriptor model) {

        this.model = model;

        // Same key as the first panel's VOUCHER_TYPE. Lowercasing makes the prefix test
        // case-insensitive. For example "Inbetalning / kundfaktura" becomes "inbetalning …",
        // starts with "in" and gives IN. "Utbetalning …" gives OUT, and "Övrigt" gives
        // MISCELLANOUS.
        String registrationGuideType = model.getProperty("voucherType").toString().toLowerCase();
        RegistrationGuide.Type type;
        if (registrationGuideType.startsWith("in")) {
            type = RegistrationGuide.Type.IN;
        } else if (registrationGuideType.startsWith("ut")) {
            type = RegistrationGuide.Type.OUT;
        } else {
            type = RegistrationGuide.Type.MISCELLANOUS;
        }

        // A new factory is asked on each readSettings, so the list is rebuilt every time the page
        // is entered.
        List<RegistrationGuide> guideList = new RegistrationGuideFactory().getGuidesOfType(type);
        // set the name of the panel
        getComponent().setNameByType(type);
        getComponent().setGuides(guideList);

    }

    @Override
    public void storeSettings(WizardDescriptor settings) {

        // Uses the descriptor kept by readSettings, not the argument. The stored value is whatever
        // getSelectedGuide returns, and the next step casts it to RegistrationGuide.
        model.putProperty("registrationGuideName", getComponent().getSelectedGuide());

    }
}
