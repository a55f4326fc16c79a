/*
 * Base for Swing actions that read their name and tooltip from a resource bundle and their icons
 * from a name the subclass gives, and that appear on a toolbar as an icon-only button. The
 * constructor fills every value once, so the bundle key and icon name must be ready when a
 * subclass is built. The toolbar button is made on first request and kept, and its large icon
 * follows the toolbar's preferred icon size.
 */
package se.calrelix.venus.support.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;

import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;

import se.calrelix.venus.support.gui.IconType;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Base class for actions with bundle texts and icons.
 * 
 */
public abstract class AbstractConditionalAction extends AbstractAction implements Presenter.Toolbar {

    Component component;

    /**
     * getIconName is called here, before any subclass field is set, so an override should return a
     * constant.
     */
    public AbstractConditionalAction() {
        putValue(SMALL_ICON, getIcon(IconType.FatCow16));
        putValue("SwingLargeIconKey", getIcon(IconType.FatCow24));
        // The key is "CTL_" plus the runtime class's simple name, so a subclass SaveAction needs
        // CTL_SaveAction in its bundle.
        putValue(NAME, NbBundle.getMessage(getClass(), "CTL_" + AbstractConditionalAction.this.getClass().getSimpleName()));
        putValue(SHORT_DESCRIPTION, NbBundle.getMessage(getClass(), "CTL_" + AbstractConditionalAction.this.getClass().getSimpleName()));
    }

    /**
     * The empty default makes getIcon return null, leaving the action without icons.
     */
    protected String getIconName() {
        return "";
    }

    private Icon getIcon(IconType type) {
        if (getIconName() != null && !getIconName().isEmpty()) {
            return new VenusIcon(getIconName(), type);
        }

        return null;
    }

    @Override
    public void setEnabled(boolean bln) {
        super.setEnabled(bln);
    }

    @Override
    public Component getToolbarPresenter() {

        // Built once and reused, so every toolbar request gets the same button.
        if (component == null) {
            component = new JButton(this);
            ((JButton) component).setText("");
            component.addPropertyChangeListener("PreferredIconSize", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    Object prop = evt.getNewValue();
                    // A size of 24 restores the large icon; any other size clears it so the button
                    // uses the small icon.
                    putValue("SwingLargeIconKey", (prop instanceof Integer && ((Integer) prop) == 24)
                            ? AbstractConditionalAction.this.getIcon(IconType.FatCow24)
                            : null);
                }
            });
        }

        return component;
    }
}
