/*
 * Shows a modal dialog where the user picks a date range and, depending on the report type, an
 * account selection, voucher number series, a number interval and display flags, then hands the
 * choices to a VenusAction. The constructor builds the widgets, loads defaults from the active
 * session's financial year and a stored preference, and hides the rows that the chosen ReportType
 * does not use. A caller then runs operate, which stores the action and blocks on the modal
 * setVisible until OK or Cancel hides the dialog. On a valid OK, the collected values go to
 * performTask as one positional Object array.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.support.AccountSequencer;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.util.DateFormatFactory;

public class ReportDateDialog extends JDialog {

    /**
     * Set only by operate and read by the OK handler, so it stays null until operate has run with
     * a non-null action.
     */
    private VenusAction resultingAction;
    /**
     * Placeholder written into the series field when the series picker returns an empty list; the
     * OK handler turns it into an empty string before passing it on.
     */
    private static final String ALL_VNS = "[Alla]";

    /**
     * Each constant sets which optional rows the dialog shows, with flags in the order history,
     * account, interval, series. For example, JOURNAL (true, false, true, true) shows the history
     * box, the interval controls and the series row but hides the account row. The
     * income-as-positive box has no flag here; the constructor compares against INCOME_STATEMENT
     * directly.
     */
    public enum ReportType {

        BALANCE_SHEET(false, false, false, false),
        INCOME_STATEMENT(false, false, false, false),
        JOURNAL(true, false, true, true),
        GENERAL_LEDGER(true, true, false, true);

        private boolean history;
        private boolean account;
        /**
         * Governs both the interval checkbox and the two number spinners.
         */
        private boolean interval;
        private boolean series;

        ReportType(boolean history, boolean account, boolean interval, boolean series) {
            this.history = history;
            this.account = account;
            this.interval = interval;
            this.series = series;
        }

        public boolean isHistory() {
            return history;
        }

        public boolean isAccount() {
            return account;
        }

        public boolean isInterval() {
            return interval;
        }

        public boolean isSeries() {

            return series;
        }
    }

    /**
     * The order matters: initComponents creates every field used afterwards, initialize needs the
     * pickers and the OK button to exist, and the final pack sizes the window after the visibility
     * changes so the size fits only the shown rows. An active session must exist, since initialize
     * reads its financial year.
     */
    public ReportDateDialog(Frame parent, ReportType reportType) {
        super(parent, true);
        initComponents();
        setIconImage(VenusIcon.getApplicationImage());
        initialize();
        accountLabel.setVisible(reportType.isAccount());
        accountTextField.setVisible(reportType.isAccount());
        accountButton.setVisible(reportType.isAccount());
        historyCheckBox.setVisible(reportType.isHistory());
        intervalCheckBox.setVisible(reportType.isInterval());
        showIncomeAsPositiveCheckbox.setVisible(reportType.equals(ReportType.INCOME_STATEMENT));
        // Replacing the models here discards the values initComponents set, so both spinners start
        // at 1 and the 5 given to the high spinner is lost; each accepts whole numbers from 1 to
        // 999999 in steps of 1. The disabled state set in initComponents belongs to the spinner
        // component and survives the model swap.
        SpinnerNumberModel lowNumberModel = new SpinnerNumberModel(1, 1, 999999, 1);
        SpinnerNumberModel highNumberModel = new SpinnerNumberModel(1, 1, 999999, 1);
        lowNumberSpinner.setModel(lowNumberModel);
        highNumberSpinner.setModel(highNumberModel);
        lowNumberSpinner.setVisible(reportType.isInterval());
        highNumberSpinner.setVisible(reportType.isInterval());
        seriesLabel.setVisible(reportType.isSeries());
        seriesTextField.setVisible(reportType.isSeries());
        seriesButton.setVisible(reportType.isSeries());
        pack();
    }

    /**
     * Reads the same preference key the OK handler writes, defaulting to false when nothing has
     * been stored yet.
     */
    private boolean showIncomeAsPositive() {
        return NbPreferences.forModule(ReportDateDialog.class).getBoolean("SHOW_INCOME_AS_POSITIVE", false);
    }

    private void initialize() {
        // register "enter" as a button activation key stroke in addition to 
        // space.
        okButton.registerKeyboardAction(okButton.getActionForKeyStroke(
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
        // Swing splits the space action into a pressed and a released stroke, so both must be
        // mirrored for Enter; mapping only the press would arm the button without firing it.
        okButton.registerKeyboardAction(okButton.getActionForKeyStroke(
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);

        // Both pickers accept every format the factory lists, so a typed date in any of those
        // formats is parsed.
        startDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
        endDatePicker.setFormats(DateFormatFactory.getAllValidFormats());

        // Defaults the range to the whole active financial year, from its start date to its stop
        // date.
        startDatePicker.setDate(HandlerFactory.getSessionHandler().getActiveSession().
                getFinancialYear().getStartDate());
        endDatePicker.setDate(HandlerFactory.getSessionHandler().getActiveSession().
                getFinancialYear().getStopDate());
        showIncomeAsPositiveCheckbox.setSelected(showIncomeAsPositive());
    }

    /**
     * Does nothing for a null action, so the dialog is only shown when something will receive the
     * result. Because the dialog is modal, setVisible blocks here until OK or Cancel hides it, so
     * the caller regains control only after the action has run or the user cancelled. The title is
     * taken from the action's name.
     */
    public void operate(VenusAction resultingAction, boolean selectableInterval) {
        if (resultingAction != null) {
            this.resultingAction = resultingAction;
            this.setTitle(resultingAction.getName());
            this.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            okButton.requestFocus();
            setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            setVisible(true);

        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        endDatePicker = new JXDatePicker();
        startDatePicker = new JXDatePicker();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        accountLabel = new JLabel();
        accountTextField = new JTextField();
        accountButton = new JButton();
        historyCheckBox = new JCheckBox();
        seriesTextField = new JTextField();
        seriesButton = new JButton();
        seriesLabel = new JLabel();
        intervalCheckBox = new JCheckBox();
        lowNumberSpinner = new JSpinner();
        highNumberSpinner = new JSpinner();
        showIncomeAsPositiveCheckbox = new JCheckBox();

        // Closing through the window frame disposes the dialog, whereas OK and Cancel only hide
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        jLabel1.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.jLabel1.text")); // NOI18N

        jLabel2.setForeground(LAFProperties.getInstance().getLabelColor());
        jLabel2.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.jLabel2.text")); // NOI18N

        okButton.setIcon(new VenusIcon("tick"));
        okButton.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setIcon(new VenusIcon("cross"));
        cancelButton.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        accountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        accountLabel.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.accountLabel.text")); // NOI18N

        accountTextField.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.accountTextField.text")); // NOI18N
        accountTextField.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.accountTextField.toolTipText")); // NOI18N

        accountButton.setIcon(new VenusIcon("application_form_add"));
        accountButton.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.accountButton.text")); // NOI18N
        accountButton.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.accountButton.toolTipText")); // NOI18N
        accountButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountButtonActionPerformed(evt);
            }
        });

        historyCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        historyCheckBox.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.historyCheckBox.text")); // NOI18N

        seriesTextField.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.seriesTextField.text")); // NOI18N
        seriesTextField.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.seriesTextField.toolTipText")); // NOI18N

        seriesButton.setIcon(new VenusIcon("application_form_add"));
        seriesButton.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.seriesButton.text")); // NOI18N
        seriesButton.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.seriesButton.toolTipText")); // NOI18N
        seriesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesButtonActionPerformed(evt);
            }
        });

        seriesLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        seriesLabel.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.seriesLabel.text")); // NOI18N

        intervalCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        intervalCheckBox.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.intervalCheckBox.text")); // NOI18N
        // A ChangeListener also fires on rollover and press changes, not only on selection; the
        // handler just re-reads the selection, so the extra events change nothing.
        intervalCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                intervalCheckBoxStateChanged(evt);
            }
        });

        lowNumberSpinner.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.lowNumberSpinner.toolTipText")); // NOI18N
        // The spinners start disabled to match the unchecked interval box;
        // intervalCheckBoxStateChanged enables them together with the box.
        lowNumberSpinner.setEnabled(false);
        lowNumberSpinner.setValue(1);

        highNumberSpinner.setToolTipText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.highNumberSpinner.toolTipText")); // NOI18N
        highNumberSpinner.setEnabled(false);
        highNumberSpinner.setValue(5);

        showIncomeAsPositiveCheckbox.setForeground(LAFProperties.getInstance().getLabelColor());
        showIncomeAsPositiveCheckbox.setText(NbBundle.getMessage(ReportDateDialog.class, "ReportDateDialog.showIncomeAsPositiveCheckbox.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: a label column beside a field column, the interval row and the
        // Cancel/OK pair aligned right, and the two check boxes in a separate left-aligned group.
        // The fixed widths of 143 for the text fields and 32 for the picker buttons keep the
        // account and series rows lined up.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(accountLabel)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(seriesLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(seriesTextField, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(seriesButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(startDatePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(endDatePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(accountTextField, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                    .addComponent(accountButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(intervalCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lowNumberSpinner, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(highNumberSpinner, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)))
                .addGap(44, 44, 44))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(showIncomeAsPositiveCheckbox)
                    .addComponent(historyCheckBox))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Stacks the rows top to bottom: start date, end date, account, series, interval, income
        // box, history box, then the buttons. GroupLayout by default gives invisible components no
        // space, so rows hidden by the constructor do not leave blank areas.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(startDatePicker, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(endDatePicker, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(accountLabel)
                        .addComponent(accountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(accountButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(seriesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(seriesLabel))
                    .addComponent(seriesButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(highNumberSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(intervalCheckBox)
                        .addComponent(lowNumberSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(showIncomeAsPositiveCheckbox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(historyCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // The box is never disabled in this class, so its state is stored on every OK press, even
        // when the box is hidden for other report types. The value is also saved before
        // validation, so it is kept even when the dates are rejected.
        if (showIncomeAsPositiveCheckbox.isEnabled()) {
            NbPreferences.forModule(ReportDateDialog.class).putBoolean("SHOW_INCOME_AS_POSITIVE", showIncomeAsPositiveCheckbox.isSelected());
        }
        // Checks run in this order: both dates present, then start not after end; equal dates
        // pass. On either error the dialog stays open so the user can correct the input.
        if (startDatePicker.getDate() == null || endDatePicker.getDate() == null) {
            VenusDialog.showMessageDialog("Både startdatum och slutdatum måste anges");
        } else if (startDatePicker.getDate().after(endDatePicker.getDate())) {
            VenusDialog.showMessageDialog("Startdatum kan inte vara senare än slutdatum");
        } else {
            // With the interval box unchecked, both bounds are sent as 0, which lies outside the
            // spinners' range of 1 to 999999 and so cannot match a chosen number. For example,
            // checked with the spinners at 3 and 8 sends 3 and 8, while unchecked sends 0 and 0.
            Integer low = intervalCheckBox.isSelected() ? (Integer) lowNumberSpinner.getModel().getValue() : 0;
            Integer high = intervalCheckBox.isSelected() ? (Integer) highNumberSpinner.getModel().getValue() : 0;
            // The receiver depends on this positional order: start date, end date, filtered
            // account list, history flag, series text, low bound, high bound. The series
            // placeholder becomes an empty string, and any other text, such as a joined label
            // list, is passed as it stands.
            resultingAction.performTask(new Object[]{
                        startDatePicker.getDate(),
                        endDatePicker.getDate(), getAccountNumbers(),
                        historyCheckBox.isSelected(),
                        (seriesTextField.getText().equals(ALL_VNS) ? "" : seriesTextField.getText()),
                        low, high
                    });
            // Hiding the modal dialog releases the blocked setVisible call in operate; this
            // happens only after performTask has returned.
            setVisible(false);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Hides the dialog without calling the action, so operate simply returns.
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * The picked account numbers replace the field only when at least one was chosen; an empty
     * result keeps whatever the field held before.
     */
    private void accountButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_accountButtonActionPerformed
        AccountSelectionDialog dialog = new AccountSelectionDialog(null, true);
        dialog.setVisible(true);
        String accounts = buildTextFieldContent(dialog.getResult());
        if (!accounts.isEmpty()) {
            accountTextField.setText(accounts);
        }
    }//GEN-LAST:event_accountButtonActionPerformed

    /**
     * An empty pick resets the field to the placeholder. Otherwise, labels are joined with ", "
     * and the trailing separator is cut off: labels A and B build "A, B, ", and dropping the last
     * two characters gives "A, B".
     */
    private void seriesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seriesButtonActionPerformed
        SeriesSelectionDialog selectionDialog = new SeriesSelectionDialog(null, true);
        selectionDialog.setVisible(true);
        List<VoucherNumberSeries> result = selectionDialog.getResult();
        if (result.isEmpty()) {
            seriesTextField.setText(ALL_VNS);
        } else {
            String resultingText = "";
            for (VoucherNumberSeries series : result) {
                resultingText += series.getLabel() + ", ";
            }
            seriesTextField.setText(resultingText.substring(0, resultingText.length() - 2));
        }
    }//GEN-LAST:event_seriesButtonActionPerformed

    /**
     * Keeps the enabled state of both spinners in step with the checkbox.
     */
    private void intervalCheckBoxStateChanged(ChangeEvent evt) {//GEN-FIRST:event_intervalCheckBoxStateChanged
        lowNumberSpinner.setEnabled(intervalCheckBox.isSelected());
        highNumberSpinner.setEnabled(intervalCheckBox.isSelected());
    }//GEN-LAST:event_intervalCheckBoxStateChanged

    /**
     * Loads every account of the active session's financial year, then lets AccountSequencer
     * narrow the list using the raw account field text, passed as a single-element array.
     */
    private List<Account> getAccountNumbers() {
        List<Account> accounts = HandlerFactory.getSessionHandler().getActiveSession().getAccountService()
                .findAccountsByFinancialYearId(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId());
        accounts = new AccountSequencer(accounts).getAccounts(true, new String[]{accountTextField.getText()});
        return accounts;
    }

    /**
     * Joins the numbers with ", " and then deletes the final two characters. For ["1910", "1930"]
     * the builder holds "1910, 1930, " and returns "1910, 1930". An empty list returns an empty
     * string, which the account handler treats as no choice.
     */
    private String buildTextFieldContent(java.util.List<String> accountNumberList) {
        StringBuilder builder = new StringBuilder();
        for (String accountNumber : accountNumberList) {
            builder.append(accountNumber);
            builder.append(", ");
        }
        // Trims only when the builder holds more than one bare separator; an empty list leaves
        // length 0 and skips both deletions.
        if (builder.length() > 2) {
            builder.deleteCharAt(builder.length() - 1);
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
    // Variables declaration//GEN-BEGIN:variables
    private JButton accountButton;
    private JLabel accountLabel;
    private JTextField accountTextField;
    private JButton cancelButton;
    private JXDatePicker endDatePicker;
    private JSpinner highNumberSpinner;
    private JCheckBox historyCheckBox;
    private JCheckBox intervalCheckBox;
    /**
     * jLabel1 labels the start-date row and jLabel2 labels the end-date row, as they are paired in
     * the vertical layout.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSpinner lowNumberSpinner;
    private JButton okButton;
    private JButton seriesButton;
    private JLabel seriesLabel;
    private JTextField seriesTextField;
    private JCheckBox showIncomeAsPositiveCheckbox;
    private JXDatePicker startDatePicker;
    // End of variables declaration//GEN-END:variables
}
