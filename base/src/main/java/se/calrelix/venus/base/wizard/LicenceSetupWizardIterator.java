/*
 * Drives a two-page licence setup wizard (a modules page, then an invoicing interval page) by an
 * index into a page array that is built lazily on first use. The pages share one base class whose
 * storeSettings runs storeSubscriptionChange. That method compares the current selections with
 * those each page component held when it was created, and writes the outcome into the descriptor
 * under the LicenceSetupWizardSettings keys. Every page is always valid, reads no settings and
 * ignores change listeners, as the iterator itself does.
 */
package se.calrelix.venus.base.wizard;

import java.awt.Component;
import java.util.HashSet;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.support.manual.ManualItem;

/**
 * The licence setup wizard: the modules of the licence and demo modules to try, then the invoicing
 * interval of the subscription.
 */
public final class LicenceSetupWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Position of the current page, kept in 0 to panels.length - 1 because nextPanel and
     * previousPanel refuse to step past either end.
     */
    private int index;
    private WizardDescriptor wizard;
    private WizardDescriptor.Panel<WizardDescriptor>[] panels;
    /**
     * Typed references to the two entries of panels, so storeSubscriptionChange can reach their
     * concrete components; both are set together with panels in getPanels.
     */
    private ModulesPanel modulesPanel;
    private InvoicingIntervalPanel invoicingIntervalPanel;

    public void init(WizardDescriptor wizard) {
        this.wizard = wizard;
    }

    @SuppressWarnings("unchecked")
    private WizardDescriptor.Panel<WizardDescriptor>[] getPanels() {
        // Built once on the first call; every accessor goes through getPanels, so the pages exist
        // before any index is used.
        if (panels == null) {
            modulesPanel = new ModulesPanel();
            invoicingIntervalPanel = new InvoicingIntervalPanel();
            panels = new WizardDescriptor.Panel[] {modulesPanel, invoicingIntervalPanel};
            // One steps array, holding every page name, is shared by all pages, so each page shows
            // the whole sequence; the per-page selected index marks its own entry.
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {
                Component c = panels[i].getComponent();
                steps[i] = c.getName();
                // Client properties exist only on JComponent; any other component still gets its
                // name into steps, but no wizard styling.
                if (c instanceof JComponent) {
                    JComponent jc = (JComponent) c;
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
                    jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, true);
                    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, true);
                }
            }
        }
        return panels;
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return getPanels()[index];
    }

    @Override
    public String name() {
        // The addition happens before the string concatenation, so index 0 with two pages gives "1
        // av 2".
        return index + 1 + " av " + getPanels().length;
    }

    @Override
    public boolean hasNext() {
        // With two pages, this is true only at index 0.
        return index < getPanels().length - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public void nextPanel() {
        // Throwing here keeps index inside the array bounds that current() relies on.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
    }

    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    /**
     * The subscription counts as changed when the chosen modules differ from the active ones or
     * an invoicing interval was chosen for the first time.
     */
    private void storeSubscriptionChange(WizardDescriptor settings) {
        // Called only for its side effect, so that modulesPanel and invoicingIntervalPanel are set
        // even if no accessor has run yet.
        getPanels();
        // Compared as sets, so the order of the selected modules does not count. For example, an
        // initial {A} against a current {A, B} is a change, while {B, A} against {A, B} is not.
        boolean modulesChanged = !new HashSet<Object>(modulesPanel.getComponent().getSelectedOptionalModules()).equals(modulesPanel.initiallySelected);
        InvoicingInterval interval = invoicingIntervalPanel.getComponent().getSelectedInvoicingInterval();
        // Choosing NONE never counts as a change, even if another interval was selected initially.
        // For example, an initial NONE with a chosen interval X gives true; an initial X with NONE
        // chosen gives false.
        boolean intervalChanged = interval != InvoicingInterval.NONE && interval != invoicingIntervalPanel.initialInterval;
        settings.putProperty(LicenceSetupWizardSettings.PROP_SUBSCRIPTION_CHANGE, modulesChanged || intervalChanged);
        settings.putProperty(LicenceSetupWizardSettings.PROP_MODULES, modulesPanel.getComponent().getSelectedOptionalModules());
        settings.putProperty(LicenceSetupWizardSettings.PROP_DEMO_MODULES, modulesPanel.getComponent().getSelectedDemoModules());
        settings.putProperty(LicenceSetupWizardSettings.PROP_INVOICING_INTERVAL, interval);
        // Both counts are always written as null, which the settings keys define as keeping the
        // licence's values.
        settings.putProperty(LicenceSetupWizardSettings.PROP_NUM_OF_USERS, null);
        settings.putProperty(LicenceSetupWizardSettings.PROP_NUM_OF_ORGS, null);
    }

    /**
     * Because storing from either page writes the whole subscription state, the stored result does
     * not depend on which page the wizard stores from.
     */
    private abstract class LicenceSetupWizardPanel<T extends Component> implements WizardDescriptor.Panel<WizardDescriptor> {

        @Override
        public HelpCtx getHelp() {
            return new HelpCtx(ManualItem.Licens.getId());
        }

        @Override
        public abstract T getComponent();

        @Override
        public void readSettings(WizardDescriptor settings) {
        }

        @Override
        public void storeSettings(WizardDescriptor settings) {
            storeSubscriptionChange(settings);
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void addChangeListener(ChangeListener l) {
        }

        @Override
        public void removeChangeListener(ChangeListener l) {
        }
    }

    private final class ModulesPanel extends LicenceSetupWizardPanel<LicenceSetupVisualPanelModules> {

        private final LicenceSetupVisualPanelModules component = new LicenceSetupVisualPanelModules();
        /**
         * Captured at construction, before the user can change anything, as the baseline for the
         * module comparison. Field initialisers run in order, so component is already set here.
         */
        private final HashSet<Object> initiallySelected = new HashSet<Object>(component.getSelectedOptionalModules());

        @Override
        public LicenceSetupVisualPanelModules getComponent() {
            return component;
        }
    }

    private final class InvoicingIntervalPanel extends LicenceSetupWizardPanel<LicenceSetupVisualPanelInvoicingInterval> {

        private final LicenceSetupVisualPanelInvoicingInterval component = new LicenceSetupVisualPanelInvoicingInterval();
        /**
         * The baseline interval, captured the same way from the freshly built component.
         */
        private final InvoicingInterval initialInterval = component.getSelectedInvoicingInterval();

        @Override
        public LicenceSetupVisualPanelInvoicingInterval getComponent() {
            return component;
        }
    }
}
