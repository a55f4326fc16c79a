/*
 * Shows users in an OutlineView whose root is UserListRootNode, bound through this component's
 * ExplorerManager. While the window is open, the component listens for LicenceKey objects in the
 * global selection context and removes that listener on close. The annotation marks it
 * PERSISTENCE_NEVER, so the window system does not save it between sessions.
 */
package se.calrelix.venus.licenceadmin.gui;

import java.awt.BorderLayout;
import java.util.Properties;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.OutlineView;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.licenceadmin.node.UserListRootNode;

/**
 * Top component which displays the users.
 */
@TopComponent.Description(preferredID = "UserListTopComponent",
iconBase = "se/calrelix/venus/licenceadmin/gui/user.png",
persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class UserListTopComponent extends TopComponent implements LookupListener, ExplorerManager.Provider {
    
    private OutlineView userView;
    /**
     * Assigned in componentOpened and used by componentClosed, so a close must follow an open.
     */
    private Lookup.Result<LicenceKey> publishedLicenceKey;
    private ExplorerManager explorerManager = new ExplorerManager();

    public UserListTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(UserListTopComponent.class, "CTL_UserListTopComponent"));
        setToolTipText(NbBundle.getMessage(UserListTopComponent.class, "HINT_UserListTopComponent"));
        // The string given to OutlineView is the header of its node column.
        userView = new OutlineView("Användare");
        add(userView, BorderLayout.CENTER);
        getExplorerManager().setRootContext(new UserListRootNode());

    }

    private void initComponents() {

        setLayout(new BorderLayout());

    }

    @Override
    public void componentOpened() {
        // Holding the result in a field keeps it strongly referenced; a Lookup.Result that is only
        // weakly reachable can be garbage collected along with its listener.
        publishedLicenceKey = Utilities.actionsGlobalContext().lookupResult(LicenceKey.class);
        publishedLicenceKey.addLookupListener(this);
    }

    public void componentClosed() {
        // Removes the listener from the same result it was added to in componentOpened.
        publishedLicenceKey.removeLookupListener(this);
    }

    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    @Override
    public void resultChanged(LookupEvent le) {
    }
    
    @Override
    public ExplorerManager getExplorerManager() {
        return this.explorerManager;
    }
}
