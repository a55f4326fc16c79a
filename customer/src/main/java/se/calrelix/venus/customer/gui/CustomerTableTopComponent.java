/*
 * Non-persisted window showing a filtered customer table in an OutlineView built by
 * CustomerTableFactory. The node factory and root are created only when a session is active at
 * construction, and they are bound to that session's organisation. Callers change the content
 * through setCustomers and refresh it with filterNodes, both delegating to the node factory.
 * getCustomers reads its current list back.
 */
package se.calrelix.venus.customer.gui;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.OutlineView;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.gui.customer.CustomerTableFactory;
import se.calrelix.venus.customer.model.FilteredCustomerNodeFactory;
import se.calrelix.venus.customer.model.FilteredCustomerRootNode;

/**
 * Modelless customer table
 * 
 */
@TopComponent.Description(preferredID = "CustomerTableTopComponent",
        iconBase = "se/calrelix/venus/customer/gui/group.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CustomerTableTopComponent extends TopComponent
        implements ExplorerManager.Provider {

    private ExplorerManager explorerManager = new ExplorerManager();
    private CustomerTableFactory tableFactory = new CustomerTableFactory();
    private OutlineView view = tableFactory.getOutlineView();
    /**
     * Null unless a session was active when the window was built, so the three customer methods
     * need one to have existed then.
     */
    private FilteredCustomerNodeFactory nodeFactory;

    public CustomerTableTopComponent() {
        initComponents();
        setName(Bundle.CTL_CustomerTableTopComponent());
        setToolTipText(Bundle.HINT_CustomerTableTopComponent());
        add(view, BorderLayout.CENTER);
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            nodeFactory = new FilteredCustomerNodeFactory(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation());
            // The root is built from the same factory that the customer methods use.
            explorerManager.setRootContext(new FilteredCustomerRootNode(nodeFactory));
        }
        // The lookups of the selected rows' nodes become this window's lookup.
        associateLookup(ExplorerUtils.createLookup(getExplorerManager(), getActionMap()));
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    public void componentOpened() {
    }

    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Only a version marker is written; the table keeps no state between sessions.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    public List<Customer> getCustomers() {
        return nodeFactory.getCustomers();
    }

    /*
     * Changing the filter criteria is done by passing a new list of customers
     * to the table and update it using filterNodes()
     */
    public void setCustomers(List<Customer> customers) {
        nodeFactory.setCustomers(customers);
    }

    public void filterNodes() {
        nodeFactory.update();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The cast assumes a Swing parent; clearing its opacity lets what lies behind it paint
        // through.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }
}
