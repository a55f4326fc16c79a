/*
 * Options category controller that creates one WorkflowPanel on first use and reuses it. update
 * loads the stored look and feel choice into the panel, and applyChanges writes the panel's choice
 * back to the preferences. The panel is always reported as valid and changed, and no help context
 * is offered.
 */
package se.calrelix.venus.base.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the appearance options category.
 */
@OptionsPanelController.TopLevelRegistration(id = "WorkflowOptions", categoryName = "#OptionsCategory_Name_WorkflowOptions",
        iconBase = "se/calrelix/venus/base/options/workflow32.png", keywords = "#OptionsCategory_Keywords_WorkflowOptions",
        keywordsCategory = "WorkflowOptions", position = 300)
public final class WorkflowOptionsPanelController extends OptionsPanelController {

    private WorkflowPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    @Override
    public void update() {
        getPanel().load();
    }

    @Override
    public void applyChanges() {
        getPanel().store();
    }

    /**
     * Cancelling stores nothing; the next update reloads the stored choice, which discards any
     * unsaved selection left in the panel.
     */
    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return true;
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

    private WorkflowPanel getPanel() {
        // Built lazily, so the Swing panel is only created when the category is first used.
        if (panel == null) {
            panel = new WorkflowPanel();
        }
        return panel;
    }
}
