/*
 * A NetBeans window that lists vouchers in an OutlineView table, backed by an ExplorerManager
 * whose root node and children come from a VoucherNodeFactory shared through VoucherContexts.
 * Listeners on four lookup results from context singletons drive it. A voucher change clears the
 * selection, and editing a voucher numbered 0 brings this window forward. An account filter shows
 * the account-info columns, while a VAT transaction-control result injects vouchers and shows the
 * VAT columns. Enter and double-click open the voucher editor window. Showing or hiding this
 * window opens or closes that editor when it is docked in the "voucherEditorMode" mode.
 */
package se.calrelix.venus.accounting.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.OutlineView;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.action.OpenVoucherEditorAction;
import se.calrelix.venus.accounting.gui.voucher.VoucherNode;
import se.calrelix.venus.accounting.gui.voucher.VoucherNodeFactory;
import se.calrelix.venus.accounting.gui.voucher.VoucherTableFactory;
import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.lookup.VatTransactionControlVoucherContext;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngine;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.manual.ManualItem;

/**
 * Voucher registration - Top Component for displaying voucher list
 */
@SuppressWarnings("serial")
@TopComponent.Description(preferredID = "VoucherListTopComponent",
        iconBase = "se/calrelix/venus/support/gui/fatcow/application_cascade.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class VoucherListTopComponent extends TopComponent implements ExplorerManager.Provider {
    
    /**
     * Holds the node selection that clearSelection resets and the double-click handler reads;
     * OutlineView and the associated lookup find it through getExplorerManager.
     */
    private final ExplorerManager explorerManager = new ExplorerManager();
    /**
     * Resolved once by preferred ID; the Enter action casts it to VoucherEditorTopComponent, so
     * the component under that ID must be of that type.
     */
    private final TopComponent voucherEditor = WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
    private final VoucherNodeFactory nodeFactory = new VoucherNodeFactory();
    private final VoucherTableFactory tableFactory = new VoucherTableFactory();
    /**
     * Taken from tableFactory, so the column toggles called on tableFactory by the listeners
     * change this same view.
     */
    private final OutlineView voucherTableView = tableFactory.getVoucherTable();
    
    /**
     * Kept as fields so each result stays strongly reachable for as long as its listener is
     * needed.
     */
    private final Lookup.Result<Voucher> changingVoucherResult;
    private final Lookup.Result<Voucher> editedVoucherResult;
    private final Lookup.Result<Voucher> vatTransactionControlResult;
    private final Lookup.Result<Account> accountFilterResult;
    /**
     * Read by componentShowing to decide whether the registration guide may open; openSimple turns
     * it off only around its own open call.
     */
    private boolean autoWizardEnabled = true;
    /**
     * Last row index from the previous table model event, used to spot growth: previous 4 and new
     * 5 scrolls to the bottom, while a drop to 3 only stores 3.
     */
    private int lastRowIndex = 0;
            
    public VoucherListTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(VoucherListTopComponent.class, "CTL_VoucherListTopComponent"));
        setToolTipText(NbBundle.getMessage(VoucherListTopComponent.class, "HINT_VoucherListTopComponent"));
        
        changingVoucherResult = VoucherContexts.getInstance().getVoucherChangingLookup().lookupResult(Voucher.class);
        editedVoucherResult = VoucherContexts.getInstance().getVoucherToEditLookup().lookupResult(Voucher.class);          
        vatTransactionControlResult = VatTransactionControlVoucherContext.getInstance().getVatTransactionControlLookup().lookupResult(Voucher.class);
        accountFilterResult = AccountNumberContexts.getInstance().getAccountFilteringLookup().lookupResult(Account.class);
        
        // Shares this node factory through the VoucherContexts singleton, so code reaching it
        // there works on the nodes shown in this table.
        VoucherContexts.getInstance().setVoucherNodeFactory(nodeFactory);
        add(voucherTableView, BorderLayout.CENTER);

        voucherTableView.setBackground(Color.WHITE);
        // Turns off the nodes' default action so Enter and double-click reach the handlers
        // registered below.
        voucherTableView.setDefaultActionAllowed(false);
        
        setOutlineTransparent();

        // The root context is set first, then the window's lookup is built from the explorer
        // manager's selection and this window's action map.
        getExplorerManager().setRootContext(nodeFactory.getRootNode());
        associateLookup(ExplorerUtils.createLookup(getExplorerManager(), getActionMap()));    
        
        changingVoucherResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                // Any change in the voucher-changing lookup drops the current selection.
                clearSelection();
            }
        });
        
        editedVoucherResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                // Reacts only when the first voucher in the edit lookup has number 0: it
                // deselects, opens this window if closed and activates it; any other number is
                // ignored.
                if (editedVoucherResult.allInstances().size() > 0 && editedVoucherResult.allInstances().iterator().next().getNumber() == 0) {
                    clearSelection();
                    if (!isOpened()) {
                        open();
                    }
                    requestActive();
                }
            }
        });
        
        voucherTableView.getOutline().getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Uses only the event's last row index, so growth is detected only when that index
                // exceeds the previous one.
                if (e.getLastRow() > lastRowIndex) {
                    scrollToBottom();
                }
                lastRowIndex = e.getLastRow();
            }
            
        });
        
        accountFilterResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                // Account columns appear only while the filter holds at least one account, and VAT
                // columns are always hidden here, so this listener never shows both sets.
                tableFactory.setViewAccountInfoColumns(accountFilterResult.allInstances().size() > 0);
                tableFactory.setViewVatTransactionControlColumns(false);
            }
        });

        vatTransactionControlResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                clearSelection();
                injectOrClearVouchersFromAdjasentFinacialYears();
                tableFactory.setViewAccountInfoColumns(false);
                // VAT columns show only while the control result is non-empty, and account columns
                // are always hidden.
                tableFactory.setViewVatTransactionControlColumns(vatTransactionControlResult.allInstances().size() > 0);
            }
            
            private void injectOrClearVouchersFromAdjasentFinacialYears() {
                List<Voucher> vouchersWithDifference = (List<Voucher>) vatTransactionControlResult.allInstances();
                // A non-empty result adds each voucher to the node factory; an empty one rebuilds
                // the children with setupChildNodes, as populateList does.
                if (vouchersWithDifference.size() > 0) {
                    for (Voucher voucherWithDifference : vouchersWithDifference) {
                        nodeFactory.addVoucher(voucherWithDifference);
                    }
                } else {
                    nodeFactory.setupChildNodes();
                }
            }
        });
        
        // Binds Enter on the outline itself to the "enter" action key registered next.
        voucherTableView.getOutline().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        voucherTableView.getOutline().getActionMap().put("enter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // short delay before the editor is opened
                try {
                    Thread.sleep(175);
                } catch (InterruptedException ex) {
                }
                // The editor work is queued on the event queue: it opens the editor if closed,
                // activates it, then calls prepareEditing.
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        
                        if (!voucherEditor.isOpened()) {
                            voucherEditor.open();
                        }
                        voucherEditor.requestActive();
                        
                        ((VoucherEditorTopComponent) voucherEditor).prepareEditing();
                    }
                });
            }
        });
        
        voucherTableView.getOutline().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click count of two or more acts only when something is selected, and uses just
                // the first selected node, which the cast requires to be a VoucherNode.
                if (e.getClickCount() >= 2 && explorerManager.getSelectedNodes().length > 0) {
                    Node node = explorerManager.getSelectedNodes()[0];
                    Voucher voucher = (Voucher) ((VoucherNode) node).getDomainObject();
                    new OpenVoucherEditorAction(voucher).performTask();
                }
            }
        });
    }
    
    /**
     * Clears opacity on this window, the view, the outline and the outline's direct parent; the
     * cast assumes that parent is a JComponent.
     */
    private void setOutlineTransparent() {
        setOpaque(false);
        voucherTableView.setOpaque(false);
        voucherTableView.getOutline().setOpaque(false);     
        ((JComponent)voucherTableView.getOutline().getParent()).setOpaque(false);
    }
    
    private void scrollToBottom() {      
        // Targets a 1x1 rectangle 18 pixels past the outline's height, e.g. y=418 for a 400-pixel
        // outline, so scrolling reaches the end of the table.
        voucherTableView.getOutline().scrollRectToVisible(new Rectangle(0, voucherTableView.getOutline().getHeight() + 18, 1, 1));
    }
    
    @SuppressWarnings("CallToThreadDumpStack")
    private void clearSelection() {
        try {
            // An empty array deselects everything; a veto from the explorer manager is printed and
            // the selection stays as it was.
            getExplorerManager().setSelectedNodes(new Node[0]);
        } catch (PropertyVetoException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setBackground(Color.white);
        setLayout(new BorderLayout());
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds the list each time the window is opened.
     */
    @Override
    public void componentOpened() {
        // Läs in innehållet i listan
        populateList();
    }

    @Override
    public void componentClosed() {
    }
    
    @Override
    protected void componentShowing() {

        // The registration guide is offered only while the flag is true.
        if (autoWizardEnabled) {
            RegistrationGuideEngine.openRegistrationGuideIfDefault();
        }
        TopComponent editor = WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");

        // Opens the editor only when it is closed and currently belongs to the mode named
        // "voucherEditorMode"; findMode is queried twice for the check.
        if (!editor.isOpened() && WindowManager.getDefault().findMode(editor) != null && WindowManager.getDefault().findMode(editor).getName().equals("voucherEditorMode")) {
            editor.open();
        }        
    }
    
    @Override
    public void addNotify() {
        // After the superclass work, the parent container is made non-opaque as well; the cast
        // assumes that parent is a JComponent.
        super.addNotify();
        
        JComponent parent = (JComponent)this.getParent();
        parent.setOpaque(false);        
    }    
    
    @Override
    protected void componentHidden() {
        TopComponent editor = WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
        Mode editorMode = WindowManager.getDefault().findMode(editor);

        // Mirrors componentShowing: closes the editor only when it is open and docked in
        // "voucherEditorMode".
        if (editor.isOpened() && editorMode != null && editorMode.getName().equals("voucherEditorMode")) {
            editor.close();
        }        
    }
    
    /**
     * Opens or activates this window with the guide disabled, then re-enables the flag for later
     * showings.
     */
    public void openSimple() {
        setEnableAutoWizard(false);
        if (!isOpened()) {
            open();
        }
        requestActive();
        setEnableAutoWizard(true);
    }
    
    void writeProperties(Properties p) {
        // Persists only a version marker.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }
    
    /**
     * Rebuilds the node factory's children, which the explorer manager shows under its root
     * context.
     */
    public void populateList() {
        nodeFactory.setupChildNodes();
    }

    void setEnableAutoWizard(boolean enabled) {
        this.autoWizardEnabled = enabled;
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help for this window is keyed to the Verifikationer manual item's id.
        return new HelpCtx(ManualItem.Verifikationer.getId());
    }
}
