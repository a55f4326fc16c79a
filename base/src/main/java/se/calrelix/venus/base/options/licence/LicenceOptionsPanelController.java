package se.calrelix.venus.base.options.licence;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the options category "LicenceOptions".
 */
@OptionsPanelController.TopLevelRegistration(id = "LicenceOptions", categoryName = "#OptionsCategory_Name_LicenceOptions",
        iconBase = "se/calrelix/venus/base/options/licence/licence32.png", keywords = "#OptionsCategory_Keywords_LicenceOptions",
        keywordsCategory = "LicenceOptions", position = 100)
public final class LicenceOptionsPanelController extends OptionsPanelController {

    private LicencePanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    @Override
    public void update() {
        getPanel().load();
    }

    /**
     * The options dialog applies changes off the event thread behind its own modal progress
     * dialog, which would block the restart message store() shows. store() therefore runs on the
     * event thread once the options dialog has closed.
     */
    @Override
    public void applyChanges() {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                getPanel().store();
            }
        });
    }

    @Override
    public void cancel() {
        // need not do anything special, if no changes have been persisted yet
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
        return getPanel().getHelpCtx();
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

    private LicencePanel getPanel() {
        if (panel == null) {
            panel = new LicencePanel(this);
        }
        return panel;
    }
}
