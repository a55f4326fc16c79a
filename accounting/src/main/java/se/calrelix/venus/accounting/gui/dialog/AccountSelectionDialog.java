/*
 * Builds a dialog around a multi-select account list. By default the list holds the financial
 * year's accounts. In import mode it holds the chosen standard plan's accounts, minus those whose
 * numbers the year already has. The OK and Cancel buttons only set the accepted flag and hide the
 * dialog. A modal caller therefore reads getResult or getResultingAccounts after setVisible
 * returns. Both result methods go through getSelectedAccounts, which yields nothing unless OK was
 * the last button pressed.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Lets the user pick accounts. By default among the accounts of the active financial year
 * (getResult gives their numbers); in import mode among the accounts of a standard accounting
 * plan that the year's plan lacks (getResultingAccounts gives new accounts to save). Nothing is
 * picked when the dialog is cancelled.
 */
public class AccountSelectionDialog extends JDialog {

    /**
     * Fixed at construction. It decides the title, the label text, whether the plan combo is shown
     * and how the list is filled.
     */
    private final boolean importMode;
    private final JList accountList = new JList();
    private final JComboBox planCombo = new JComboBox();
    /**
     * Supplies the plan labels for the combo, and showPlanAccounts uses it to look up a plan by
     * its label.
     */
    private final AccountingPlanProvider planProvider = new AccountingPlanProvider();
    /**
     * Set true only by OK and false by Cancel; closing the window another way leaves it unchanged.
     */
    private boolean accepted = false;

    public AccountSelectionDialog(Frame parent, boolean modal) {
        // Delegates with import mode off.
        this(parent, modal, false);
    }

    public AccountSelectionDialog(Frame parent, boolean modal, boolean importMode) {
        super(parent, modal);
        this.importMode = importMode;
        setTitle(importMode ? "Importera konton från kontoplan" : "Välj konton");
        setIconImage(VenusIcon.getApplicationImage());
        // Components are built before the list is filled, because showPlanAccounts reads
        // planCombo's selection.
        initComponents();
        if (importMode) {
            // The labels come from the provider for the session's organisation. An array-based
            // DefaultComboBoxModel selects its first item when there is one, and the next line
            // lists that plan's accounts.
            List<String> labels = new ArrayList<String>(planProvider.getLabels(getSession().getOrganisation()));
            planCombo.setModel(new DefaultComboBoxModel(labels.toArray()));
            showPlanAccounts();
        } else {
            accountList.setListData(getSession().getAccountService().findAccountsByFinancialYearId(getSession().getFinancialYearId()).toArray());
        }
        // The pack size follows the scroll pane's preferred 420 by 400, plus the top and button
        // rows.
        pack();
        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    }

    private Session getSession() {
        return HandlerFactory.getSessionHandler().getActiveSession();
    }

    private void initComponents() {
        getContentPane().setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JLabel label = new JLabel(importMode ? "Kontoplan" : "Markera de konton som ska tas med (Ctrl/Skift för flera)");
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        topPanel.add(label);
        if (importMode) {
            topPanel.add(planCombo);
            // Each change of plan refills the list, so a selection made under the previous plan is
            // lost.
            planCombo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showPlanAccounts();
                }
            });
        }
        getContentPane().add(topPanel, BorderLayout.NORTH);
        // Multiple-interval selection allows the Ctrl and Shift picks that the label mentions.
        accountList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane(accountList);
        scrollPane.setPreferredSize(new Dimension(420, 400));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog. For a modal dialog this lets the caller's
                // setVisible(true) return, after which the caller reads the results.
                accepted = true;
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Avbryt");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accepted = false;
                setVisible(false);
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Lists the accounts of the chosen standard plan that the year's plan does not have.
     */
    private void showPlanAccounts() {
        // Stays empty when no plan label is selected or when the provider has no plan for the
        // label.
        List<Account> accounts = new ArrayList<Account>();
        if (planCombo.getSelectedItem() != null) {
            AccountingPlan plan = planProvider.getAccountingPlan(planCombo.getSelectedItem().toString());
            Set<String> existing = new HashSet<String>();
            // The year's account numbers go into a set, and plan accounts are matched by number
            // only. For example, a plan account 1930 is hidden when the year has any account
            // numbered 1930, whatever its name.
            for (Account account : getSession().getAccountService().findAccountsByFinancialYearId(getSession().getFinancialYearId())) {
                existing.add(account.getNumber());
            }
            if (plan != null) {
                for (Account account : plan.getAccounts()) {
                    if (!existing.contains(account.getNumber())) {
                        accounts.add(account);
                    }
                }
            }
        }
        accountList.setListData(accounts.toArray());
    }

    private List<Account> getSelectedAccounts() {
        List<Account> result = new ArrayList<Account>();
        if (accepted) {
            // getSelectedValuesList returns the picks in list order.
            for (Object value : accountList.getSelectedValuesList()) {
                result.add((Account) value);
            }
        }
        return result;
    }

    /**
     * The numbers of the picked accounts of the financial year.
     */
    public List<String> getResult() {
        List<String> result = new ArrayList<String>();
        for (Account account : getSelectedAccounts()) {
            // Empty after a cancel, because getSelectedAccounts checks accepted.
            result.add(account.getNumber());
        }
        return result;
    }

    /**
     * New, unsaved accounts with the numbers and names of the picked plan accounts.
     */
    public List<Account> getResultingAccounts() {
        List<Account> result = new ArrayList<Account>();
        for (Account account : getSelectedAccounts()) {
            // Each result is a new Account built from number and name only. Every other field
            // takes whatever that constructor gives.
            result.add(new Account(account.getNumber(), account.getName()));
        }
        return result;
    }
}
