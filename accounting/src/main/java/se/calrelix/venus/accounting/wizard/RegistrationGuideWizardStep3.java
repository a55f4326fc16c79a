/*
 * Wizard page that lets the user fill in the chosen guide. readSettings takes the
 * RegistrationGuide stored by the previous step, titles the panel with its description, shows the
 * matching guide panel and registers itself as that panel's key listener. Each key release
 * rechecks validity through the panel's isGuideValid and notifies change listeners only when the
 * result flips. storeSettings writes the panel's data under REGISTRATION_GUIDE_DATA.
 */
package se.calrelix.venus.accounting.wizard;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.support.manual.ManualItem;

public class RegistrationGuideWizardStep3
    implements WizardDescriptor.Panel<WizardDescriptor>, KeyListener {

    private RegistrationGuideVisualPanel3 component;
    private WizardDescriptor model;
    /**
     * Guarded by its own monitor in every add, remove and snapshot.
     */
    private final Set<ChangeListener> listeners = new HashSet<>(1);
    /**
     * Last validity that was reported, starting false. It is used only to detect a change, not as
     * the answer of isValid.
     */
    private boolean isValid = false;

    @Override
    public RegistrationGuideVisualPanel3 getComponent() {
        if (component == null) {
            component = new RegistrationGuideVisualPanel3();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx(ManualItem.Verifikationsregistrering_med_konteringsguide.getId());
    }

    @Override
    public boolean isValid() {
        // Asks the currently selected guide panel each time, so the answer follows what the user
        // has typed.
        return getComponent().getRegistrationGuide().isGuideValid();
    }

    @Override
    public void readSettings(WizardDescriptor model) {
        this.model = model;
        // Read under the key the previous step wrote. The cast assumes that step stored a
        // RegistrationGuide.
        RegistrationGuide guide = (RegistrationGuide) model.getProperty("registrationGuideName");

        // set the name of the panel
        getComponent().setName(guide.getDescription());
        // show the panel
        getComponent().selectPanel(guide);

        // listen for data changes in the panel
        getComponent().getRegistrationGuide().addKeyListener(this);
    }

    @Override
    public void storeSettings(WizardDescriptor model) {
        // get data from the panel
        model.putProperty(RegistrationGuideVisualPanel3.REGISTRATION_GUIDE_DATA,
                getComponent().getRegistrationGuide().getData());
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Example: the last reported state was false and isValid now gives true, so one event is
     * fired. A second keystroke that keeps it true fires nothing.
     */
    public void propertyChange() {
        boolean oldState = isValid;
        isValid = isValid();
        fireChangeEvent(this, oldState, isValid);
    }

    private void fireChangeEvent(Object source, boolean oldState, boolean newState) {

        if (oldState != newState) {

            Iterator<ChangeListener> iterator;

            synchronized (listeners) {

                // A copy is taken under the lock, so listeners run outside it and may add or
                // remove listeners without disturbing the iteration.
                iterator = new HashSet<>(listeners).iterator();
            }

            ChangeEvent event = new ChangeEvent(source);

            while (iterator.hasNext()) {

                iterator.next().stateChanged(event);
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        // Only key releases trigger the recheck; typed and pressed events do nothing.
        propertyChange();
    }
}
