/*
 * Dockable window showing customers as a tree under a hidden CustomerRootNode, with a toolbar
 * check box that switches whether passive customers are shown. The check box state is the source
 * of truth. toggleShowPassive copies it into showPassive, which the window system persists through
 * writeProperties and readProperties, then pushes it to the root node on the event thread. The
 * same refresh runs when the session lookup changes. Tree selection is exposed through the
 * component's lookup, and expandCustomer lets other code highlight one customer.
 */
package se.calrelix.venus.customer.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.model.CustomerNode;
import se.calrelix.venus.customer.model.CustomerNodeFactory;
import se.calrelix.venus.customer.model.CustomerRootNode;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Customer list view
 * 
 */
@ConvertAsProperties(dtd = "-//se.calrelix.venus.customer.gui//CustomerList//EN", autostore = false)
@TopComponent.Description(preferredID = "CustomerListTopComponent",
        iconBase = "se/calrelix/venus/customer/gui/group.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class CustomerListTopComponent extends TopComponent
        implements ExplorerManager.Provider {

	/**
	 * Same value as the preferredID declared above.
	 */
	public static final String ID="CustomerListTopComponent";
    private ExplorerManager explorerManager = new ExplorerManager();
    private TreeView treeView = new BeanTreeView();
	/**
	 * Held in a field so the lookup result, and the listener added to it, stay reachable; a
	 * collected result stops delivering events.
	 */
	Lookup.Result<Session> lookupResult=HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
	/**
	 * Restored by readProperties before componentOpened copies it into the check box; otherwise it
	 * mirrors the check box.
	 */
	private boolean showPassive;
	private String SHOW_PASSIVE_PROPERTY = "show-passive";
	
    public CustomerListTopComponent() {
        initComponents();
        setName(Bundle.CTL_CustomerListTopComponent());
        add(treeView, BorderLayout.CENTER);
        treeView.setRootVisible(false);
        // Lets customer nodes be dragged out of the tree.
        treeView.setDragSource(true);
        explorerManager.setRootContext(new CustomerRootNode(new CustomerNodeFactory()));
        // The selected nodes' lookups become this window's lookup, so the current selection is
        // visible to context-sensitive code.
        associateLookup(ExplorerUtils.createLookup(getExplorerManager(),getActionMap()));
        
    	// Refresh the list when the session changes
        lookupResult.addLookupListener(new LookupListener() {
			
			@Override
			public void resultChanged(LookupEvent le) {
				toggleShowPassive();
			}
		});
    }

    private void initComponents() {
//<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
customerListToolBar = new JToolBar();
showPassiveCustomersCheckBox = new JCheckBox();

setLayout(new BorderLayout());

customerListToolBar.setRollover(true);

showPassiveCustomersCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
Mnemonics.setLocalizedText(showPassiveCustomersCheckBox, NbBundle.getMessage(CustomerListTopComponent.class, "CustomerListTopComponent.showPassiveCustomersCheckBox.text")); // NOI18N
showPassiveCustomersCheckBox.setToolTipText(NbBundle.getMessage(CustomerListTopComponent.class, "CustomerListTopComponent.showPassiveCustomersCheckBox.toolTipText")); // NOI18N
showPassiveCustomersCheckBox.setFocusable(false);
showPassiveCustomersCheckBox.setVerticalTextPosition(SwingConstants.BOTTOM);
showPassiveCustomersCheckBox.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent evt) {
showPassiveCustomersCheckBoxActionPerformed(evt);
}
});
customerListToolBar.add(showPassiveCustomersCheckBox);

add(customerListToolBar, BorderLayout.PAGE_START);
}// </editor-fold>//GEN-END:initComponents

    private void showPassiveCustomersCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showPassiveCustomersCheckBoxActionPerformed
    	showPassive = showPassiveCustomersCheckBox.isSelected();
    	toggleShowPassive();
    }//GEN-LAST:event_showPassiveCustomersCheckBoxActionPerformed

    public void componentOpened() {
    	// Display active or passive customers on initial view
    	showPassiveCustomersCheckBox.setSelected(showPassive);
    	toggleShowPassive();
    }

    public void componentClosed() {
    }

	void writeProperties(Properties p) {
		// Stored as "true" or "false"; readProperties turns that back into the flag.
		p.setProperty(SHOW_PASSIVE_PROPERTY, String.valueOf(showPassive));
		p.setProperty("version","1.0");
	}

	void readProperties(Properties p) {
		// Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE, so the identity test
		// works; a missing property gives null, which parses as false.
		showPassive = Boolean.valueOf(p.getProperty(SHOW_PASSIVE_PROPERTY)) == Boolean.TRUE;
		String version = p.getProperty("version");
	}

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Assumes the parent is a JComponent; making it non-opaque lets the background behind it
        // show through.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }

    // variables
    private JToolBar customerListToolBar;
    private JCheckBox showPassiveCustomersCheckBox;
    
    
    // End of variables declaration//GEN-END:variables

    public void toggleShowPassive() {
    	// Resynchronises the field from the check box, so a session change keeps the user's
    	// choice.
    	showPassive = showPassiveCustomersCheckBox.isSelected();
    	// Update the root node later on the EDT
    	SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
		    	((CustomerRootNode)explorerManager.getRootContext()).setShowPassive(showPassiveCustomersCheckBox.isSelected());
			}
		});
    }

	/**
	 * Expand and select the node of the given customer.
	 * 
	 * @param customer Customer to highlight
	 */
	public void expandCustomer(Customer customer) {
		// Only the root's direct children are searched; nested nodes are not visited.
		Node[] nodes = ((CustomerRootNode) explorerManager.getRootContext()).getChildren().getNodes();
		for (Node node : nodes) {
			CustomerNode customerNode=null;
			if (node instanceof CustomerNode) {
				customerNode=(CustomerNode) node;
				// Matches by Customer.equals; if several children match, each is expanded and the
				// last one ends up selected, since each call replaces the selection.
				if (customer.equals(customerNode.getCustomer())) {
					treeView.expandNode(node);
					Node[] value = {node};
					try {
						explorerManager.setSelectedNodes(value);
					} catch (PropertyVetoException ex) {
						// A vetoed selection is only logged; the node stays expanded.
						Exceptions.printStackTrace(ex);
					}
				}
			}
		}
		
	}
}
