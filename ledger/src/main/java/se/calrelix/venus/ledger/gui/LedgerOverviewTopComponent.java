package se.calrelix.venus.ledger.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.ledger.node.BusinessEventNodeFactory;
import se.calrelix.venus.ledger.node.LedgerInvoiceNodeFactory;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * The ledger overview: the invoices of the open organisation, all or those in one state, each with
 * its events and related documents, or the list of all ledger events. The selected nodes are
 * published in the window's lookup, so the invoice actions find the selected invoices in the
 * global context.
 */
@TopComponent.Description(preferredID = LedgerOverviewTopComponent.PREFERRED_ID, iconBase = "se/calrelix/venus/support/gui/fatcow/page_white_stack.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "explorer", openAtStartup = false)
public final class LedgerOverviewTopComponent extends TopComponent implements ExplorerManager.Provider {

    public static final String PREFERRED_ID = "LedgerOverviewTopComponent";
    /**
     * Choice in the combo for all invoices; the states follow it, and the event list comes last.
     */
    private static final String ALL_INVOICES = "Alla fakturor";
    private static final String ALL_EVENTS = "Alla händelser";

    private final ExplorerManager explorerManager = new ExplorerManager();
    /**
     * One root per choice, made on first use: each node factory observes the services for as long
     * as the window lives.
     */
    private final Map<Object, Node> roots = new HashMap<Object, Node>();
    private final JComboBox<Object> viewComboBox = new JComboBox<Object>();

    public LedgerOverviewTopComponent() {
        setName(NbBundle.getMessage(LedgerOverviewTopComponent.class, "CTL_LedgerOverviewTopComponent"));
        setToolTipText(NbBundle.getMessage(LedgerOverviewTopComponent.class, "HINT_LedgerOverviewTopComponent"));
        setLayout(new BorderLayout());

        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
        model.addElement(ALL_INVOICES);
        for (Invoice.State state : Invoice.State.values()) {
            model.addElement(state);
        }
        model.addElement(ALL_EVENTS);
        viewComboBox.setModel(model);
        viewComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showChoice(viewComboBox.getSelectedItem());
            }
        });
        JLabel viewLabel = new JLabel(NbBundle.getMessage(LedgerOverviewTopComponent.class, "LedgerOverviewTopComponent.viewLabel.text"));
        viewLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choicePanel.add(viewLabel);
        choicePanel.add(viewComboBox);
        add(choicePanel, BorderLayout.PAGE_START);

        BeanTreeView treeView = new BeanTreeView();
        treeView.setRootVisible(false);
        add(treeView, BorderLayout.CENTER);

        associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
        showChoice(ALL_INVOICES);
    }

    private void showChoice(Object choice) {
        Node root = roots.get(choice);
        if (root == null) {
            ChildFactory<?> factory = ALL_EVENTS.equals(choice) ? new BusinessEventNodeFactory()
                    : new LedgerInvoiceNodeFactory(choice instanceof Invoice.State ? (Invoice.State) choice : null);
            root = new AbstractNode(Children.create(factory, true));
            root.setDisplayName(choice.toString());
            roots.put(choice, root);
        }
        explorerManager.setRootContext(root);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    @Override
    protected void componentActivated() {
        ExplorerUtils.activateActions(explorerManager, true);
    }

    @Override
    protected void componentDeactivated() {
        ExplorerUtils.activateActions(explorerManager, false);
    }
}
