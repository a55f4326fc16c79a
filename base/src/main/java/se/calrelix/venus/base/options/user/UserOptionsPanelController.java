/*
 * Options category controller that builds one UserPanel on first use and returns it as the
 * component. update makes the panel reread the users. Apply and cancel do nothing, the category
 * always reports itself valid and unchanged, listeners are not kept, and help comes from the
 * panel.
 */
package se.calrelix.venus.base.options.user;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the options category "UserOptions". The panel saves each change at once, so there
 * is nothing left to apply.
 */
@OptionsPanelController.TopLevelRegistration(id = "UserOptions", categoryName = "#OptionsCategory_Name_UserOptions",
        iconBase = "se/calrelix/venus/base/options/user/user32.png", keywords = "#OptionsCategory_Keywords_UserOptions",
        keywordsCategory = "UserOptions", position = 200)
public final class UserOptionsPanelController extends OptionsPanelController {

    private UserPanel panel;

    @Override
    public void update() {
        getPanel().load();
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isChanged() {
        // Reporting no change tells the options dialog that nothing is pending, since the panel
        // stores each edit through its own buttons.
        return false;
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
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    private UserPanel getPanel() {
        if (panel == null) {
            panel = new UserPanel();
        }
        return panel;
    }
}
