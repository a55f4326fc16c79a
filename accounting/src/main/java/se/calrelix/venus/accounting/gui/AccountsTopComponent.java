/*
 * Keeps a table of account balances in step with two lookups. When the inspected strings published
 * through AccountNumberContexts change, it copies them into inspectedItems and rebuilds the table.
 * When the session's financial year changes, it empties that list and rebuilds, showing every
 * account. updateContent reads the active session's accounts, narrows them through
 * AccountSequencer with the spans getSpans builds, and installs a fresh AccountTableModel. A click
 * on a row publishes that account as the filtering content, and a double click also opens and
 * shows the window registered under the voucher list ID. getDefault, findInstance and
 * readProperties share the static instance field.
 */
package se.calrelix.venus.accounting.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.model.table.BalanceAndIncomeContentHandler;
import se.calrelix.venus.base.gui.support.AmountTableCellRenderer;
import se.calrelix.venus.base.gui.support.TableFormatter;
import se.calrelix.venus.base.model.VenusTableModel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.support.AccountSequencer;
import se.calrelix.venus.support.gui.IconType;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.manual.ManualItem;

/**
 * Accounts view - shows the accounts being inspected (those of a voucher, or those behind a row
 * of the overview) with their balances. Choosing an account filters the voucher list by it.
 */
public final class AccountsTopComponent extends TopComponent {

    /**
     * Shared singleton, set by getDefault or by readProperties when the window system restores the
     * window.
     */
    private static AccountsTopComponent instance;
    private static final String PREFERRED_ID = "AccountsTopComponent";
    /**
     * Held in a field so the result object the listener is attached to stays referenced for as
     * long as this window.
     */
    private final Lookup.Result<String> inspectionResult;
    private final Lookup.Result<FinancialYear> financialYearResult;
    private final JXTable accountTable = new JXTable();
    private final JLabel inspectionLabel = new JLabel();
    /**
     * Account numbers, spans or overview labels now inspected, where an empty list means all
     * accounts; every handler replaces the list rather than changing it in place.
     */
    private List<String> inspectedItems = new ArrayList<String>();

    public AccountsTopComponent() {
        setName(NbBundle.getMessage(AccountsTopComponent.class, "CTL_AccountsTopComponent"));
        setToolTipText(NbBundle.getMessage(AccountsTopComponent.class, "HINT_AccountsTopComponent"));
        setIcon(VenusIcon.getImage("application_form_magnify", IconType.FatCow16));
        initComponents();
        inspectionResult = AccountNumberContexts.getInstance().getAccountInspectionLookup().lookupResult(String.class);
        inspectionResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                // Copies the lookup's current content, so later changes to the lookup do not alter
                // the list updateContent reads.
                inspectedItems = new ArrayList<String>(inspectionResult.allInstances());
                updateContent();
            }
        });
        financialYearResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(FinancialYear.class);
        financialYearResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                // After a change of financial year the view falls back to all accounts of the year
                // now chosen.
                inspectedItems = new ArrayList<String>();
                updateContent();
            }
        });
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topPanel.setOpaque(false);
        inspectionLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        topPanel.add(inspectionLabel);
        JButton allButton = new JButton("Visa alla konton");
        allButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same reset as a change of financial year: the inspected list is emptied and the
                // table shows all accounts.
                inspectedItems = new ArrayList<String>();
                updateContent();
            }
        });
        topPanel.add(allButton);
        JButton clearButton = new JButton("Töm filtrering", new VenusIcon("report_edit"));
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the row selection and publishes null as the filtering account; the
                // inspected list and the table's rows stay as they are.
                accountTable.clearSelection();
                AccountNumberContexts.getInstance().publishAccountFilteringContent(null);
            }
        });
        topPanel.add(clearButton);
        add(topPanel, BorderLayout.NORTH);
        // Single selection lets the click handler read exactly one selected row.
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountTable.setEditable(false);
        accountTable.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping(new Color(242, 228, 201))});
        accountTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Choosing an account filters the voucher list by it
                if (accountTable.getSelectedRow() >= 0) {
                    // The selected index is in view order, which can differ from model order once
                    // the table is sorted, so it is converted before the Account is read from the
                    // model.
                    Account account = ((AccountTableModel) accountTable.getModel()).getSourceObject(
                            accountTable.convertRowIndexToModel(accountTable.getSelectedRow()));
                    AccountNumberContexts.getInstance().publishAccountFilteringContent(account);
                    // mouseClicked fires for each click, so the filter has already been published
                    // on the first click; a count of two or more also brings up the voucher list.
                    if (e.getClickCount() >= 2) {
                        // Looked up by its window-system ID; when no window is registered under
                        // it, the double click only filters.
                        TopComponent voucherList = WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
                        if (voucherList != null) {
                            if (!voucherList.isOpened()) {
                                voucherList.open();
                            }
                            voucherList.requestVisible();
                        }
                    }
                }
            }
        });
        add(new JScrollPane(accountTable), BorderLayout.CENTER);
    }

    /**
     * Shows the accounts of the active financial year that are inspected: account numbers as
     * such, an overview label by the accounts of its span; nothing inspected shows all.
     */
    void updateContent() {
        // With no active session or no chosen financial year, the table gets an empty list while
        // the label still describes the inspected items.
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        List<Account> accounts = new ArrayList<Account>();
        if (session != null && session.getFinancialYearId() != null) {
            accounts = session.getAccountService().findAccountsByFinancialYearId(session.getFinancialYearId());
            if (!inspectedItems.isEmpty()) {
                // All items become one comma-joined string passed as a single span argument, e.g.
                // items "1930" and "2440", when neither is an overview label, give "1930, 2440".
                accounts = new AccountSequencer(accounts).getAccounts(new String[]{getSpans(inspectedItems)});
            }
        }
        inspectionLabel.setText(inspectedItems.isEmpty() ? "Alla konton" : "Inspekterade konton: " + describe(inspectedItems));
        // A new model replaces the table's columns, so the balance column's amount renderer and
        // the preferred widths must be applied again after each call.
        accountTable.setModel(new AccountTableModel(accounts));
        accountTable.getColumnModel().getColumn(2).setCellRenderer(new AmountTableCellRenderer());
        new TableFormatter(accountTable).setPreferredColumnWidths();
    }

    /**
     * The spans of the inspected items: an overview label stands for its span, anything else is
     * taken as an account number or span.
     */
    static String getSpans(Collection<String> items) {
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            // Null means the item is not an overview label, and it is then used as typed.
            String span = BalanceAndIncomeContentHandler.getSpanByLabel(item);
            // A separator goes before each item but the first; an empty collection gives an empty
            // string.
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(span != null ? span : item);
        }
        return result.toString();
    }

    /**
     * Joins the items as typed, without turning labels into spans, for the heading label.
     */
    private String describe(List<String> items) {
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized AccountsTopComponent getDefault() {
        if (instance == null) {
            instance = new AccountsTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the AccountsTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized AccountsTopComponent findInstance() {
        // Prefers the window the window system has registered under PREFERRED_ID; both fallbacks
        // return the singleton from getDefault, creating it if needed.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(AccountsTopComponent.class.getName()).warning(
                    "Cannot find AccountsTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof AccountsTopComponent) {
            return (AccountsTopComponent) win;
        }
        Logger.getLogger(AccountsTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window system stores this window's state even when it is closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
        // Rebuilds on each opening so the table reflects the session at that moment.
        updateContent();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    void writeProperties(Properties p) {
        // Only a version marker is written; the inspected items are not kept across restarts.
        p.setProperty("version", "1.0");
    }

    Object readProperties(Properties p) {
        // A restored window becomes the singleton only if none exists yet; otherwise the existing
        // instance is returned in place of this one.
        if (instance == null) {
            instance = this;
        }
        return instance;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Once this window is added, the parent's opacity is cleared so the parent does not paint
        // its own background behind it.
        if (getParent() instanceof JComponent) {
            ((JComponent) getParent()).setOpaque(false);
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.Konton.getId());
    }

    /**
     * Read-only model with three columns; the fetchers are added in the same order as the column
     * names: number, name, accumulated balance.
     */
    private static class AccountTableModel extends VenusTableModel<Account> {

        private final List<ValueFetcher> fetchers = new ArrayList<ValueFetcher>();

        AccountTableModel(List<Account> source) {
            super(source);
            fetchers.add(new ValueFetcher<Account>() {
                @Override
                public Object get(Account t) {
                    return t.getNumber();
                }
            });
            fetchers.add(new ValueFetcher<Account>() {
                @Override
                public Object get(Account t) {
                    return t.getName();
                }
            });
            fetchers.add(new ValueFetcher<Account>() {
                @Override
                public Object get(Account t) {
                    return t.getAccumulatedBalance();
                }
            });
            this.columns = new String[]{"Konto", "Benämning", "Saldo"};
            // Relative width weights, in column order.
            this.columnWidths = new double[]{1D, 4D, 2D};
        }

        @Override
        protected List<ValueFetcher> getValueFetchers() {
            return fetchers;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
