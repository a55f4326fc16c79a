/*
 * Shows a platform tree window whose hidden root has one OrganisationNode per organisation that
 * the session handler returns. A ChildFactory builds these children asynchronously. They are
 * rebuilt when the user handler's lookup changes its VenusUser, and when the licence handler's
 * organisation or user service notifies its observers. The explorer manager's selection is
 * published through the window's lookup, and the window is never persisted.
 */
package se.calrelix.venus.base.gui;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.model.tree.OrganisationNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Tree of the logged-in user's organisations with their financial years and what other modules
 * publish below them.
 */
public final class OrganisationTreeTopComponent extends TopComponent implements ExplorerManager.Provider {

    public static final String PREFERRED_ID = "OrganisationTreeTopComponent";
    /**
     * Holds the root context and the selection shown by the BeanTreeView, which finds it through
     * getExplorerManager.
     */
    private final ExplorerManager explorerManager = new ExplorerManager();
    private final OrganisationsChildFactory organisations = new OrganisationsChildFactory();
    /**
     * Kept in a field because a Lookup.Result that nothing references can be garbage-collected,
     * after which its listener stops firing.
     */
    private final Lookup.Result<VenusUser> userResult;

    public OrganisationTreeTopComponent() {
        setName(NbBundle.getMessage(OrganisationTreeTopComponent.class, "CTL_OrganisationTreeTopComponent"));
        setToolTipText(NbBundle.getMessage(OrganisationTreeTopComponent.class, "HINT_OrganisationTreeTopComponent"));
        setIcon(VenusIcon.getImage("logo_main"));
        setLayout(new BorderLayout());
        // The platform's renderer shows each node's icon and html name (the active year in bold).
        BeanTreeView treeView = new BeanTreeView();
        treeView.setRootVisible(false);
        add(treeView, BorderLayout.CENTER);
        // With true, the factory computes its keys on a background thread, and a wait node is
        // shown until they arrive.
        explorerManager.setRootContext(new AbstractNode(Children.create(organisations, true)));
        // Publishes the selected nodes, together with the action map, as this window's lookup.
        associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));

        // The tree follows the logged-in user and the organisations saved, deleted or attached.
        userResult = HandlerFactory.getUserHandler().getLookup().lookupResult(VenusUser.class);
        userResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                organisations.refresh();
            }
        });
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                organisations.refresh();
            }
        };
        // One observer serves both services, and any notification from either rebuilds the whole
        // list.
        HandlerFactory.getLicenceHandler().getOrganisationService().addObserver(observer);
        HandlerFactory.getLicenceHandler().getUserService().addObserver(observer);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    @Override
    public int getPersistenceType() {
        // The window is not saved with the window system, so it is not restored from saved state
        // at the next start.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * Its keys are the organisations as returned when the refresh runs. Returning true from
     * createKeys marks the list complete after one pass.
     */
    private static final class OrganisationsChildFactory extends ChildFactory<Organisation> {

        void refresh() {
            // false schedules the refresh instead of computing the keys on the calling thread, so
            // the listener and observer threads do not wait for it.
            refresh(false);
        }

        @Override
        protected boolean createKeys(List<Organisation> keys) {
            keys.addAll(HandlerFactory.getSessionHandler().getOrganisations());
            return true;
        }

        @Override
        protected Node createNodeForKey(Organisation organisation) {
            return new OrganisationNode(organisation);
        }
    }
}
