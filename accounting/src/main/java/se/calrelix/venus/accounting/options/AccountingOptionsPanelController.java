/*
 * Connects the accounting options panel to the platform's options dialog as a top-level category.
 * The panel is created on first use and then kept. update loads its values, applyChanges stores
 * them, and isValid asks the panel. isChanged always reports true and cancel does nothing.
 * Listeners are held in the property change support, but no event is fired from this class.
 */
package se.calrelix.venus.accounting.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the accounting options category.
 */
@OptionsPanelController.TopLevelRegistration(id = "AccountingOptions", categoryName = "#OptionsCategory_Name_AccountingOptions",
        iconBase = "se/calrelix/venus/accounting/options/accounting32.png", keywords = "#OptionsCategory_Keywords_AccountingOptions",
        keywordsCategory = "AccountingOptions", position = 400)
public final class AccountingOptionsPanelController extends OptionsPanelController {

    private AccountingOptionsPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    @Override
    public void update() {
        getPanel().load();
    }

    @Override
    public void applyChanges() {
        getPanel().store();
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return true;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    private AccountingOptionsPanel getPanel() {
        if (panel == null) {
            // update, applyChanges, isValid and getComponent all go through here, so each of them
            // works even before the others are called.
            panel = new AccountingOptionsPanel(this);
        }
        return panel;
    }
}
