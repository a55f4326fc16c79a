/*
 * Shows a window where a licence property name can be typed and then created or deleted through
 * CreateLicenceKeyPropertyAction and DeleteLicenceKeyPropertyAction. An OutlineView above the
 * input row lists the existing names, built by LicencePropertyNameNodeFactory under an
 * ExplorerManager that this component provides. The component's lookup exposes the explorer
 * selection. A listener on the global LicencePropertyName context copies the selected name's id
 * into the text field, so picking a row prepares it for removal. A static instance is shared by
 * getDefault, findInstance and readProperties, and opening the window without cached credentials
 * closes it again.
 */
package se.calrelix.venus.licenceadmin.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.OutlineView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.licenceadmin.CredentialsCache;
import se.calrelix.venus.licenceadmin.action.CreateLicenceKeyPropertyAction;
import se.calrelix.venus.licenceadmin.action.DeleteLicenceKeyPropertyAction;
import se.calrelix.venus.licenceadmin.node.LicencePropertyNameNodeFactory;

/**
 * Top component for creating and removing licence property names.
 */
public final class PropertyManagerTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Shared instance, set lazily either by getDefault or by readProperties when the window system
     * restores the component, whichever comes first.
     */
    private static PropertyManagerTopComponent instance;
    /**
     * path to the icon used by the component
     */
    static final String ICON_PATH = "se/calrelix/venus/licenceadmin/gui/flag_pink.png";
    /**
     * findInstance looks the component up in the window system by this string, so it must match
     * the ID the component is registered under.
     */
    private static final String PREFERRED_ID = "PropertyManagerTopComponent";
    private ExplorerManager explorerManager = new ExplorerManager();
    /**
     * Tracks LicencePropertyName objects in the global action context, which follows the lookup of
     * the focused component; the listener added in the constructor reacts to its changes.
     */
    private Lookup.Result<LicencePropertyName> result = Utilities.actionsGlobalContext().lookupResult(LicencePropertyName.class);

    public PropertyManagerTopComponent() {
        initComponents();

        // Explorer views find their ExplorerManager by searching their ancestors for an
        // ExplorerManager.Provider, so this view binds to this component's manager once it is
        // added.
        OutlineView view = new OutlineView();
        view.setBorder(new TitledBorder("Definierade egenskaper"));
        add(view, BorderLayout.CENTER);
        // Hides the unnamed AbstractNode root so that only the property-name nodes appear as
        // top-level rows.
        view.getOutline().setRootVisible(false);
        // The view, its table and the table's viewport are all made transparent so that the
        // component background shows through.
        view.setOpaque(false);
        view.getOutline().setOpaque(false);
        ((JComponent) view.getOutline().getParent()).setOpaque(false);
        // Passing true to Children.create builds the child nodes asynchronously, so the list fills
        // in later rather than blocking construction.
        getExplorerManager().setRootContext(new AbstractNode(Children.create(new LicencePropertyNameNodeFactory(), true)));
        // Merges the selected nodes' lookups into this component's lookup, so whatever they hold
        // reaches the global context while this window is active.
        associateLookup(ExplorerUtils.createLookup(getExplorerManager(), getActionMap()));
        setName(NbBundle.getMessage(PropertyManagerTopComponent.class, "CTL_PropertyManagerTopComponent"));
        setToolTipText(NbBundle.getMessage(PropertyManagerTopComponent.class, "HINT_PropertyManagerTopComponent"));

        setIcon(ImageUtilities.loadImage(ICON_PATH, true));
        // Show the id of the selected property name in the text field
        result.addLookupListener(new LookupListener() {

            @Override
            public void resultChanged(LookupEvent le) {
                // With no property name in the context, for example after focus moves to another
                // window, the field keeps its last text; with several selected, only the first
                // one's id is shown.
                if (result.allInstances().size() > 0) {
                    propertyNameTextfield.setText(result.allInstances().iterator().next().getId());
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        propertyNamePanel = new JPanel();
        propertyNameTextfield = new JTextField();
        createPropertyButton = new JButton();
        removePropertyButton = new JButton();

        // BorderLayout lets the constructor put the outline view in CENTER while the input panel
        // sits in SOUTH.
        setLayout(new BorderLayout());

        propertyNamePanel.setOpaque(false);
        // Under BorderLayout SOUTH only the preferred height of 100 counts; the width is stretched
        // to fit the window.
        propertyNamePanel.setPreferredSize(new Dimension(837, 100));

        propertyNameTextfield.setText(NbBundle.getMessage(PropertyManagerTopComponent.class, "PropertyManagerTopComponent.propertyNameTextfield.text")); // NOI18N

        // Mnemonics treats an ampersand in the bundle text as the button's mnemonic marker and
        // removes it from the visible label.
        Mnemonics.setLocalizedText(createPropertyButton, NbBundle.getMessage(PropertyManagerTopComponent.class, "PropertyManagerTopComponent.createPropertyButton.text")); // NOI18N
        createPropertyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createPropertyButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(removePropertyButton, NbBundle.getMessage(PropertyManagerTopComponent.class, "PropertyManagerTopComponent.removePropertyButton.text")); // NOI18N
        removePropertyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removePropertyButtonActionPerformed(evt);
            }
        });

        GroupLayout propertyNamePanelLayout = new GroupLayout(propertyNamePanel);
        propertyNamePanel.setLayout(propertyNamePanelLayout);
        // Horizontally, the text field is held at 104 pixels and followed by the two buttons, and
        // a trailing gap of at least 50 grows to absorb any extra width.
        propertyNamePanelLayout.setHorizontalGroup(
            propertyNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(propertyNamePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(propertyNameTextfield, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(createPropertyButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(removePropertyButton)
                .addContainerGap(50, Short.MAX_VALUE))
        );
        // Vertically, the row sits low in the panel, with a stretchable top gap of at least 37 and
        // a fixed 33 below, and all three components are aligned on their text baseline.
        propertyNamePanelLayout.setVerticalGroup(
            propertyNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, propertyNamePanelLayout.createSequentialGroup()
                .addContainerGap(37, Short.MAX_VALUE)
                .addGroup(propertyNamePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(propertyNameTextfield, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(createPropertyButton)
                    .addComponent(removePropertyButton))
                .addGap(33, 33, 33))
        );

        add(propertyNamePanel, BorderLayout.SOUTH);
    }

    private void createPropertyButtonActionPerformed(ActionEvent evt) {
        // A new action is built per click, so it always receives the text as it is at the moment
        // of the click.
        new CreateLicenceKeyPropertyAction(propertyNameTextfield.getText()).actionPerformed(evt);
    }

    private void removePropertyButtonActionPerformed(ActionEvent evt) {
        // The name to delete is whatever the field holds, which the selection listener fills with
        // the selected row's id; selecting a row and pressing remove therefore targets that row.
        new DeleteLicenceKeyPropertyAction(propertyNameTextfield.getText()).actionPerformed(evt);
    }
    private JButton createPropertyButton;
    private JPanel propertyNamePanel;
    private JTextField propertyNameTextfield;
    private JButton removePropertyButton;

    /**
     * Gets the default instance, creating it if needed. To obtain the
     * singleton instance, use {@link #findInstance}.
     */
    public static synchronized PropertyManagerTopComponent getDefault() {
        // Synchronized so that two callers racing here get the same object instead of each
        // constructing one.
        if (instance == null) {
            instance = new PropertyManagerTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the PropertyManagerTopComponent instance. Never call {@link #getDefault}
     * directly!
     */
    public static synchronized PropertyManagerTopComponent findInstance() {
        // A component the window system already knows is preferred over the static instance.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(PropertyManagerTopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            // Falls back to the static instance so that callers still get a usable component.
            return getDefault();
        }
        if (win instanceof PropertyManagerTopComponent) {
            return (PropertyManagerTopComponent) win;
        }
        Logger.getLogger(PropertyManagerTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window system saves and restores this component across sessions even when it is
        // closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
        // With no credentials cached, the window closes itself right after opening.
        if (CredentialsCache.getCredentials() == null) {
            close();
        }
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Stores a format version alongside the saved window state.
        p.setProperty("version", "1.0");
    }

    Object readProperties(Properties p) {
        // A restored component becomes the shared instance if none exists yet; otherwise the
        // existing instance reads the properties and is returned in place of this one.
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(Properties p) {
        p.getProperty("version");
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    public ExplorerManager getExplorerManager() {
        // This is the same manager that the outline view and the lookup created in the constructor
        // are bound to.
        return explorerManager;
    }
}
