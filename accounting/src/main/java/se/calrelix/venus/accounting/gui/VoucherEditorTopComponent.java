package se.calrelix.venus.accounting.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXPanel;
import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.component.TransactionRecordTable;
import se.calrelix.venus.accounting.gui.support.TransactionBalanceTableHeadRenderer;
import se.calrelix.venus.accounting.gui.support.VenusPopupMenuListener;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.model.TransactionBalanceTableModel;
import se.calrelix.venus.accounting.model.VoucherNumberSeriesComboBoxModel;
import se.calrelix.venus.accounting.options.AccountingOptionsPanel;
import se.calrelix.venus.base.gui.support.VenusFocusTraversalPolicy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.DataEditorTopComponent;
import se.calrelix.venus.support.gui.DatePickerEnhancer;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.manual.ManualItem;
import se.calrelix.venus.support.util.DateFormatFactory;
import se.digitman.util.DateUtilities;

/**
 * Editor for one voucher at a time. editedVoucher is the working copy and originalVoucher the
 * baseline used to detect changes; saving goes through the VoucherContexts lookups.
 */
@TopComponent.Description(preferredID="VoucherEditorTopComponent", iconBase="se/calrelix/venus/support/gui/fatcow/application_edit.png", persistenceType=0)
public final class VoucherEditorTopComponent extends DataEditorTopComponent<Voucher> {

    // The voucher being edited
    private Voucher editedVoucher = new Voucher();
    // The original voucher presented in the editor
    private Voucher originalVoucher = new Voucher();
    // The voucher number series combo model
    private VoucherNumberSeriesComboBoxModel voucherNumberSeriesComboBoxModel;
    // The transaction records table
    private TransactionRecordTable transactionRecordTable;
    // A datepicker enhancer
    private DatePickerEnhancer datePickerEnhancer = null;
    // A lookup result for published financial years
    private final Lookup.Result<FinancialYear> publishedFinancialYearResult;
    // A lookup result for a voucher to edit
    private final Lookup.Result<Voucher> voucherToEditResult;
    // A flag indicating that the voucher has just been saved
    private boolean isRecentlySaved = false;
    // The last known financial year id
    private long cachedfinancialYearId = 0L;
    // A flag indicating if the dirty balance row has changed or not
    private boolean unchangedTransactionTable = true;

    public VoucherEditorTopComponent() {
        // Init component
        voucherNumberSeriesComboBoxModel = new VoucherNumberSeriesComboBoxModel();
        transactionRecordTable = new TransactionRecordTable();
        // Set top component properties
        initComponents();
        setName(NbBundle.getMessage(VoucherEditorTopComponent.class, "CTL_VoucherEditorTopComponent"));
        setToolTipText(NbBundle.getMessage(VoucherEditorTopComponent.class, "HINT_VoucherEditorTopComponent"));
        // Setup lookup listeners
        publishedFinancialYearResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(FinancialYear.class);
        // Enables the editor only while at least one financial year is published. initialise runs
        // once, on the first publication, because it adds listeners that would otherwise stack up.
        // cachedfinancialYearId starts at 0, so the first year seen, unless its id is 0, is
        // treated as a change of year and forces a new voucher. A republished same year only
        // proposes a new voucher when the view is visible, deferred until the window system UI is
        // ready.
        publishedFinancialYearResult.addLookupListener(new LookupListener() {
            private boolean initialised = false;

            @Override
            public void resultChanged(LookupEvent le) {
                // Enable only when a financial year is published
                setEnabled(publishedFinancialYearResult.allInstances().size() > 0);
                // Sync with other components
                if (isEnabled()) {
                    // Refresh the series combo
                    setVoucherNumberSeriesComboContent();
                    // Init components
                    if (!initialised) {
                        // The flag keeps initialise to a single run, since every call adds
                        // listeners to the controls.
                        initialise();
                        initialised = true;
                    }
                    // Check if new year has happened
                    if (cachedfinancialYearId != HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getId()) {
                        // Clear edited voucher
                        forceNewVoucherToEdit();
                        // Cache new year
                        cachedfinancialYearId = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getId();
                    } else {
                        // Init new voucher if showing
                        if (isShowing()) {
                            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                                @Override
                                public void run() {
                                    proposeEditedEntity(new Voucher());
                                }
                            });
                        }
                    }
                }
            }
        });
        // Setup lookup for incoming entity
        voucherToEditResult = VoucherContexts.getInstance().getVoucherToEditLookup().lookupResult(Voucher.class);
        // Only the first published voucher is used; an empty result is ignored. A voucher with no
        // id but with rows comes from the wizard, so a blank row is added and its first cell is
        // opened for editing.
        voucherToEditResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                // Edit voucher if available
                Collection<? extends Voucher> allInstances = voucherToEditResult.allInstances();
                if (allInstances.size() > 0) {
                    Voucher voucherToEdit = allInstances.iterator().next();
                    // Select voucher for editing
                    proposeEditedEntity(voucherToEdit);
                    // Check if this is a fresh wizard voucher
                    if (voucherToEdit.getId() == null && voucherToEdit.getTransactionRecords().size() > 0) {
                        // Activate cell for editing
                        editFirstCellInLastRow();
                    }
                }
            }
        });
    }

    public void save() {
        queueForSaving();
    }

    private Session getSession() {
        return HandlerFactory.getSessionHandler().getActiveSession();
    }

    /**
     * Initialise the top component's controls and listeners.
     */
    private void initialise() {

        // Transaction record table
        initTransactionRecordTable();

        // The balance table
        initTransactionBalanceTable();

        // Date picker formats
        voucherDatePicker.setFormats(DateFormatFactory.getAllValidFormats());

        // Setup focus traversal
        setupFocusTraversalPolicy();

        // Series combo model
        voucherNumberSeriesCombo.setModel(voucherNumberSeriesComboBoxModel);
        // Add a PopupMenuListener for color handling
        voucherNumberSeriesCombo.addPopupMenuListener(new VenusPopupMenuListener());
        // Setup combo colors
        LAFProperties.getInstance().setupComboBoxColors(voucherNumberSeriesCombo);

        // DatePicker listeners
        setupDatePickerListener();
        // Replace any previous date picker enhancer
        if (datePickerEnhancer != null) {
            // The old enhancer is released before a new one is attached to the same picker.
            datePickerEnhancer.release();
        }
        datePickerEnhancer = new DatePickerEnhancer(voucherDatePicker, new Date(), new Date());
        // Setup date verifier
        voucherDatePicker.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                // Rejects an empty date or one outside the active financial year. A false result
                // keeps focus in the picker until a valid date is entered.
                JXDatePicker picker = (JXDatePicker) input;
                // Reject if empty
                if (picker.getDate() == null) {
                    return false;
                }
                // Reject if picker date is less than the financial year start date
                if (new DateUtilities(picker.getDate()).before(getSession().getFinancialYear().getStartDate())) {
                    return false;
                }
                // Reject if picker date is greater than the financial year stop date
                if (new DateUtilities(picker.getDate()).after(getSession().getFinancialYear().getStopDate())) {
                    return false;
                }
                // Accept otherwise
                return true;
            }
        });
        // Add date picker listener
        voucherDatePicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setupSaveContext();
            }
        });

        // Add a component listener to trap component being shown
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent ce) {
                // Each time the view is shown, focus goes to the date editor.
                prepareEditing();
            }
        });

        // Create new voucher
        forceNewVoucherToEdit();

    }

    private void initTransactionRecordTable() {
        // Add table to scrollpane
        transactionRecordScrollPane.setViewportView(transactionRecordTable);
        // Setup column widths
        setupStandardColumnWidths(transactionRecordTable);
        // Setup a change listener to intercept unfinished last rows
        setupChangeListener();
        // Setup an action listener to intercept unfinished last rows
        setupActionListener();
    }

    private void initTransactionBalanceTable() {
        // Init balance table
        transactionBalanceTable.setModel(new TransactionBalanceTableModel(new ArrayList()));
        // Add table header styles
        transactionBalanceTable.getColumnModel().getColumn(0).setHeaderRenderer(new TransactionBalanceTableHeadRenderer());
        transactionBalanceTable.getColumnModel().getColumn(1).setHeaderRenderer(new TransactionBalanceTableHeadRenderer());
        // Columns 2 and 3 hold the debit and credit sums and get the alternating row color to
        // stand out.
        transactionBalanceTable.getColumnModel().getColumn(2).setHeaderRenderer(new TransactionBalanceTableHeadRenderer(LAFProperties.getInstance().getAlternatingRowColor()));
        transactionBalanceTable.getColumnModel().getColumn(3).setHeaderRenderer(new TransactionBalanceTableHeadRenderer(LAFProperties.getInstance().getAlternatingRowColor()));
        transactionBalanceTable.getColumnModel().getColumn(4).setHeaderRenderer(new TransactionBalanceTableHeadRenderer());
        // Setup column widths
        setupStandardColumnWidths(transactionBalanceTable);
        // Disable header
        transactionBalanceTable.getTableHeader().setReorderingAllowed(false);
        // Reordering and resizing are disabled because the header sums must line up with the
        // record table's columns.
        transactionBalanceTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Prepare for editing the top component.
     */
    public void prepareEditing() {
        // Deferred so the focus request runs after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                voucherDatePicker.getEditor().requestFocus();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        transactionBalanceTable.setEnabled(enabled);
        transactionRecordTable.setEnabled(enabled);
        voucherDatePicker.setEnabled(enabled);
        voucherNumberSeriesCombo.setEnabled(enabled);
        voucherText.setEnabled(enabled);
        voucherNumber.setEnabled(enabled);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        voucherDetailPanel = new JXPanel();
        voucherNumberSeriesCombo = new JComboBox<>();
        jLabel3 = new JLabel();
        voucherNumber = new JTextField();
        jLabel1 = new JLabel();
        voucherDatePicker = new JXDatePicker();
        jLabel4 = new JLabel();
        voucherText = new JTextField();
        jScrollPane1 = new JScrollPane();
        transactionBalanceTable = new JTable();
        transactionRecordScrollPane = new JScrollPane();

        setPreferredSize(new Dimension(1000, 200));
        setLayout(new BorderLayout());

        voucherDetailPanel.setOpaque(false);
        voucherDetailPanel.setPreferredSize(new Dimension(900, 260));

        voucherNumberSeriesCombo.setMinimumSize(new Dimension(120, 27));
        voucherNumberSeriesCombo.setPreferredSize(new Dimension(200, 27));
        voucherNumberSeriesCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                voucherNumberSeriesComboActionPerformed(evt);
            }
        });

        jLabel3.setForeground(LAFProperties.getInstance().getLabelColor());
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(VoucherEditorTopComponent.class, "VoucherEditorTopComponent.jLabel3.text"));
        jLabel3.setFocusable(false);

        voucherNumber.setBackground(new Color(213, 213, 194));
        voucherNumber.setEditable(false);
        voucherNumber.setForeground(new Color(51, 51, 51));
        voucherNumber.setHorizontalAlignment(SwingConstants.TRAILING);
        voucherNumber.setText(NbBundle.getMessage(VoucherEditorTopComponent.class, "VoucherEditorTopComponent.voucherNumber.text")); // NOI18N
        voucherNumber.setFocusable(false);

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(VoucherEditorTopComponent.class, "VoucherEditorTopComponent.jLabel1.text"));
        jLabel1.setFocusable(false);

        jLabel4.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(VoucherEditorTopComponent.class, "VoucherEditorTopComponent.jLabel4.text"));
        jLabel4.setFocusable(false);

        voucherText.setText(NbBundle.getMessage(VoucherEditorTopComponent.class, "VoucherEditorTopComponent.voucherText.text")); // NOI18N
        voucherText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                voucherTextKeyReleased(evt);
            }
        });

        jScrollPane1.setOpaque(false);

        transactionBalanceTable.setBackground(new Color(255, 255, 254));
        // Placeholder model; initTransactionBalanceTable replaces it with a
        // TransactionBalanceTableModel.
        transactionBalanceTable.setModel(new DefaultTableModel(
            new Object [][] {
                {}
            },
            new String [] {

            }
        ));
        transactionBalanceTable.setFocusable(false);
        transactionBalanceTable.setPreferredSize(new Dimension(300, 16));
        transactionBalanceTable.setRequestFocusEnabled(false);
        transactionBalanceTable.setRowSelectionAllowed(false);
        // Selection colors equal the background so selecting in the balance table shows nothing.
        transactionBalanceTable.setSelectionBackground(new Color(255, 255, 254));
        transactionBalanceTable.setSelectionForeground(new Color(255, 255, 254));
        transactionBalanceTable.setUpdateSelectionOnSort(false);
        transactionBalanceTable.setVerifyInputWhenFocusTarget(false);
        jScrollPane1.setViewportView(transactionBalanceTable);

        transactionRecordScrollPane.setMinimumSize(new Dimension(200, 20));
        transactionRecordScrollPane.setOpaque(false);
        transactionRecordScrollPane.setPreferredSize(new Dimension(1000, 100));

        GroupLayout voucherDetailPanelLayout = new GroupLayout(voucherDetailPanel);
        voucherDetailPanel.setLayout(voucherDetailPanelLayout);
        voucherDetailPanelLayout.setHorizontalGroup(
            voucherDetailPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(voucherDetailPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(voucherNumberSeriesCombo, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jLabel3)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(voucherNumber, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(voucherDatePicker, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                    .addGap(33, 33, 33)
                    .addComponent(jLabel4)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(voucherText, GroupLayout.DEFAULT_SIZE, 686, Short.MAX_VALUE))
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1227, Short.MAX_VALUE)
                .addComponent(transactionRecordScrollPane, GroupLayout.DEFAULT_SIZE, 1227, Short.MAX_VALUE)
        );
        voucherDetailPanelLayout.setVerticalGroup(
            voucherDetailPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(voucherDetailPanelLayout.createSequentialGroup()
                    .addGroup(voucherDetailPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(voucherDetailPanelLayout.createParallelGroup(Alignment.CENTER)
                            .addComponent(voucherNumberSeriesCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(voucherNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(voucherDatePicker, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                            .addComponent(voucherText, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                        .addGroup(voucherDetailPanelLayout.createSequentialGroup()
                            .addGap(7, 7, 7)
                            .addComponent(jLabel4))
                        .addGroup(voucherDetailPanelLayout.createSequentialGroup()
                            .addGap(7, 7, 7)
                            .addComponent(jLabel3))
                        .addGroup(voucherDetailPanelLayout.createSequentialGroup()
                            .addGap(8, 8, 8)
                            .addComponent(jLabel1)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(transactionRecordScrollPane, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );

        add(voucherDetailPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * This will focus the top component's datepicker control.
     */
    private void focusDatePicker() {
        // The table is made non-focusable during the 250 ms wait so it cannot take focus back.
        // done() runs on the event thread after the wait, restores focusability and then focuses
        // the picker.
        // Remove any focus from table
        transactionRecordTable.getSelectionModel().clearSelection();
        transactionRecordTable.setFocusable(false);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Give the data model a little time to handle the last update
                Thread.sleep(250);
                return null;
            }

            @Override
            protected void done() {
                transactionRecordTable.setFocusable(true);
                voucherDatePicker.requestFocus();
            }
        }.execute();
    }

    /**
     * Enter moves focus on; any other key refreshes the save context so typed text is picked up.
     */
    private void voucherTextKeyReleased(KeyEvent evt) {//GEN-FIRST:event_voucherTextKeyReleased
        // Move to the next control on Enter
        if (KeyEvent.VK_ENTER == evt.getKeyCode()) {
            // Focus next control
            focusNext(voucherText);
        }
        else {
            // Set context for saving
            setupSaveContext();
        }
    }//GEN-LAST:event_voucherTextKeyReleased

    private void voucherNumberSeriesComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_voucherNumberSeriesComboActionPerformed
        prepareEditing();
    }//GEN-LAST:event_voucherNumberSeriesComboActionPerformed

    void writeProperties(Properties p) {
        // Better to version settings
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    /**
     * Set the entity to edit. This method invariably overwrites the top
     * component entity content.
     * @param entity the voucher to edit
     */
    @Override
    public void setEditedEntity(Voucher entity) {
        setVoucherToEdit(entity, true);
    }

    /**
     * Replaces the editor content only when forced, just saved, or when the view has no unsaved
     * edits, so an incoming voucher cannot silently discard work in progress. Without force the
     * view is opened first. Enabling requires a published financial year whose status is not
     * CLOSED.
     */
    private void setVoucherToEdit(Voucher voucher, boolean force) {
        // Open the view unless forced
        if (!force && !isOpened()) {
            open();
        }
        // Enabled means there is a published financial year which is not closed
        setEnabled(publishedFinancialYearResult.allInstances().size() > 0
                && publishedFinancialYearResult.allInstances().iterator().next().getStatus() != FinancialYear.Status.CLOSED);
        // Replace (render) if forced, just saved or synced
        if (force || isRecentlySaved || isSynchronised()) {
            // Set edited content as a new copy
            editedVoucher = voucher.copy(false);
            // Set original content to reference fields of original voucher
            originalVoucher = voucher.getNumber() == 0 ? new Voucher() : voucher.copy(false);
            // Select the voucher's series
            voucherNumberSeriesComboBoxModel.setSelectedItem(voucher.getVoucherNumberSeries());
            // Restore markers
            isRecentlySaved = false;
            // isBalancedOrChanged only ever sets this flag to false, so it must be reset whenever
            // new content is loaded.
            unchangedTransactionTable = true;
            // Update table
            transactionRecordTable.setRecords(editedVoucher.getTransactionRecords());
            // Update UI
            updateVoucherHeaderFields();
            updateBalanceTable();
            // Add a suggested registration date for a fresh voucher
            if (voucher.getNumber() == 0) {
                suggestRegistrationDate();
                // Start editing new date
                prepareEditing();
            }
            // Enabled series combo for new vouchers only
            voucherNumberSeriesCombo.setEnabled(voucher.getNumber() == 0);
            // Set context for saving if edited
            setupSaveContext();
        }
    }

    @Override
    public String toString() {
        // Title is "[ny verifikation]" for an unnumbered voucher; otherwise the voucher number,
        // followed by " - " and the text when there is one. For example, number 12 with text Rent
        // gives "12 - Rent".
        return editedVoucher == null || editedVoucher.getNumber() == 0 ? "[ny verifikation]"
                : editedVoucher.getVoucherNumber() + (editedVoucher.getText() == null || editedVoucher.getText().isEmpty() ? "" : " - " + editedVoucher.getText());

    }

    private void forceNewVoucherToEdit() {
        setVoucherToEdit(new Voucher(), true);
    }

    /**
     * Compose and return the voucher being edited. The voucher is represented by
     * the top component's view controls, and must be saved to take effect in the
     * application.
     * @return the voucher represented by the top component's view controls (fields).
     */
    private Voucher getResultingVoucher() {
        // Writes the view's series, text, date and the current user's signature into editedVoucher
        // itself, so every call changes that object. Rows without an account or with a zero amount
        // are dropped. For example, two filled rows plus the trailing blank row leave two rows to
        // save.
        VoucherNumberSeries series = (VoucherNumberSeries) voucherNumberSeriesCombo.getSelectedItem();
        editedVoucher.setVoucherNumberSeries(series);
        editedVoucher.setText(voucherText.getText());
        editedVoucher.setDate(voucherDatePicker.getDate());
        // Set current user signature
        editedVoucher.setSignature(HandlerFactory.getUserHandler().getCurrentUser().getSignature());
        // Skip transactions without account or with zero amount
        List<TransactionRecord> editedTransactions = transactionRecordTable.getRecords();
        List<TransactionRecord> transactionsToSave = new ArrayList<>();
        for (TransactionRecord transaction : editedTransactions) {
            if (transaction.getAccount() != null && transaction.getAmount().doubleValue() != 0) {
                // Add to save list
                transactionsToSave.add(transaction);
            }
        }
        editedVoucher.setTransactionRecords(transactionsToSave);
        // Return the edited voucher
        return editedVoucher;
    }

    /**
     * Columns 0 to 3 get the same fixed widths (100, 240, 100, 100) in both tables, so the balance
     * header sums stay aligned with the record table's columns. Column 4 is not fixed and takes
     * the remaining width.
     */
    private void setupStandardColumnWidths(JTable table) {
        setFixedColumnWidth(table, 0, 100);
        setFixedColumnWidth(table, 1, 240);
        setFixedColumnWidth(table, 2, 100);
        setFixedColumnWidth(table, 3, 100);
    }

    /**
     * Setting min, max and preferred width to the same value keeps the column from being resized
     * by the user or the layout.
     */
    private void setFixedColumnWidth(JTable table, int column, int width) {
        table.getColumnModel().getColumn(column).setMaxWidth(width);
        table.getColumnModel().getColumn(column).setMinWidth(width);
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    private void setupFocusTraversalPolicy() {
        // Traversal covers the date editor, the text field and the record table only; the series
        // combo and number field are skipped.
        List<Component> focusTraversalOrder = new ArrayList();
        focusTraversalOrder.add(voucherDatePicker.getEditor());
        focusTraversalOrder.add(voucherText);
        focusTraversalOrder.add(transactionRecordTable);
        // Setup policy
        setFocusTraversalPolicy(new VenusFocusTraversalPolicy(focusTraversalOrder));
        setFocusTraversalPolicyProvider(true);
    }

    /**
     * An action from the table saves right away if anything changed; otherwise only a status text
     * is shown.
     */
    private void setupActionListener() {
        // Add an action listener to intercept unfinished last rows
        transactionRecordTable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Save if the voucher has changed
                if (!isSynchronised()) {
                    // Prepare editing
                    prepareEditing();
                    // Save now, for convenience
                    queueForSaving();
                }
                else {
                    StatusDisplayer.getDefault().setStatusText("Verifikationen har ej ändrats");
                }
            }
        });
    }

    private void setupChangeListener() {
        // Add a change listener to intercept unfinished last rows
        transactionRecordTable.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                // Set context for saving
                setupSaveContext();
            }
        });
    }

    private boolean isValidVoucherDate() {
        // Date null?
        if (editedVoucher.getDate() == null) {
            return false;
        }
        FinancialYear year = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear();
        // Date must not precede year start date or ..
        if (new DateUtilities(year.getStartDate()).after(editedVoucher.getDate())) {
            return false;
        }
        // .. postceed year stop date
        if (new DateUtilities(year.getStopDate()).before(editedVoucher.getDate())) {
            return false;
        }
        // Date ok
        return true;
    }

    @Override
    public void queueForSaving() {
        // The date is checked against the value last copied into editedVoucher by
        // getResultingVoucher, not the picker's current text. Order matters: the save context is
        // refreshed before the request is posted so the lookup holds the latest content, and only
        // then is the view replaced by a new voucher. Focus returns to the date picker whether or
        // not the save was accepted.
        if (isValidVoucherDate()) {
            // Accept save request only if the year is not at close stage
            if (!HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStatus().equals(FinancialYear.Status.CLOSED)) {
                // Setup save context - ensures that event is not missed
                setupSaveContext();
                // Post save request via lookup context
                VoucherContexts.getInstance().queueForSaving();
                // Mark as just saved
                isRecentlySaved = true;
                // Create new voucher
                setEditedEntity(new Voucher());
            }
            else {
                VenusDialog.showMessageDialog("Detta räkenskapsår är stängt. Verifikationen kan inte sparas.");
            }
        }
        else {
            // On a rejected date the picker is reset to a suggested date before the message is
            // shown.
            suggestRegistrationDate();
            VenusDialog.showMessageDialog("Felaktigt datum är angivet. Det måste vara i valt räkenskapsår.");
        }
        // Focus the date control
        focusDatePicker();
    }

    /**
     * A voucher is offered for saving only when it differs from the original, has at least two
     * rows and the table is balanced; otherwise the saveable lookup is cleared so no stale voucher
     * can be saved. The balance sums and the name are refreshed in both cases.
     */
    private void setupSaveContext() {
        // Update save context if edited voucher has been changed
        if (!isSynchronised()
                // Accept only if more than one row
                && transactionRecordTable.getRecords().size() > 1
                // ..and balanced
                && transactionRecordTable.isBalanced()) {
            VoucherContexts.getInstance().setSaveableVoucher(getResultingVoucher());
        }
        else {
            // Reset save context
            VoucherContexts.getInstance().clearSaveableVoucherLookup();
        }
        // Update other UI controls
        updateBalanceTable();
        // Update top component name (for viewer component)
        notifyChange();
    }

    /**
     * The header is filled only when the session has a financial year id; otherwise the fields
     * keep their previous content.
     */
    private void updateVoucherHeaderFields() {
        // Set features only if the session has a financial year id
        if(getSession().getFinancialYearId() != null) {
            // Update header fields
            voucherText.setText(editedVoucher.getText());
            // Suggest voucher date
            suggestRegistrationDate();
            if (editedVoucher.getNumber() > 0) {
                voucherNumber.setText(String.valueOf(editedVoucher.getNumber()));
            }
            else {
                voucherNumber.setText("[ny]");
            }
        }
    }

    /**
     * Date priority: an existing valid date is kept. Otherwise, when a series is selected, an
     * END_OF_YEAR year uses its stop date. Next, the USE_TODAY preference gives today's date
     * clamped into the year. Failing both, the series' last registration date is used. When
     * nothing applies the result stays today's date.
     */
    private void suggestRegistrationDate() {
        Date result = new Date();
        // Use specific date if saved
        if (editedVoucher.getDate() != null && isValidVoucherDate()) {
            result = editedVoucher.getDate();
        }
        // Adjust with financial year and series information
        else if (getSession() != null && voucherNumberSeriesCombo.getSelectedItem() != null) {
            // Using financial year in-roll?
            if (getSession().getFinancialYear() != null && getSession().getFinancialYear().getStatus() == FinancialYear.Status.END_OF_YEAR) {
                // Always use the rolling year date
                result = getSession().getFinancialYear().getStopDate();
            }
            else {
                // Unless user preference says otherwise...
                if (NbPreferences.forModule(AccountingOptionsPanel.class).getBoolean("USE_TODAY", false)) {
                    // ..always use todays date (if not later than last day of financial year)
                    result = new Date();
                    // Check and correct
                    if (new DateUtilities(result).after(getSession().getFinancialYear().getStopDate())) {
                        // Clamping: today's date after the stop date becomes the stop date, and
                        // before the start date becomes the start date.
                        result = getSession().getFinancialYear().getStopDate();
                    }
                    else if (new DateUtilities(result).before(getSession().getFinancialYear().getStartDate())) {
                        result = getSession().getFinancialYear().getStartDate();
                    }
                }
                else {
                    // ..else voucher series last date
                    Long voucherNumberSeriesId = ((VoucherNumberSeries) voucherNumberSeriesCombo.getSelectedItem()).getId();
                    // A series without an id, such as one not stored yet, has no last date, so
                    // today's date is kept.
                    if (voucherNumberSeriesId != null) {
                        Date lastRegistered = getSession().getVoucherService().getLastRegistrationDate(voucherNumberSeriesId);
                        if(lastRegistered != null) {
                            result = lastRegistered;
                        }
                    }
                }
            }
        }
        voucherDatePicker.setDate(result);
    }

    private void setVoucherNumberSeriesComboContent() {
        // Populate series combo model for the active financial year
        if (getSession().getFinancialYear() != null) {
            // Series are loaded for the active financial year id.
            List<VoucherNumberSeries> list = getSession().getFinancialYearService().getVoucherNumberSeries(getSession().getFinancialYearId());
            voucherNumberSeriesComboBoxModel.setContent(list);
        }
        else {
            // With no active year the combo is emptied.
            voucherNumberSeriesComboBoxModel.setContent(Collections.EMPTY_LIST);
        }
    }

    /**
     * Sums are written into the headers of columns 2 and 3, which serve as the debit and credit
     * display. A null amount counts as 0. For example, debit 100 and credits 60 and 40 give 100
     * and 100.
     */
    private void updateBalanceTable() {
        if (transactionBalanceTable != null) {
            // Compose balance
            Double debitSum = 0D, creditSum = 0D;
            for (TransactionRecord transaction : transactionRecordTable.getRecords()) {
                if (transaction.isDebit()) {
                    debitSum += transaction.getAmount() == null ? 0D : transaction.getAmount().doubleValue();
                }
                else {
                    creditSum += transaction.getAmount() == null ? 0D : transaction.getAmount().doubleValue();
                }
            }
            // Set header values
            transactionBalanceTable.getColumnModel().getColumn(2).setHeaderValue(debitSum);
            transactionBalanceTable.getColumnModel().getColumn(3).setHeaderValue(creditSum);
            // Repainted so the new header sums show at once.
            transactionBalanceTable.getTableHeader().repaint();
        }
    }

    /**
     * Wizard vouchers (no id but with rows) skip normal traversal and go straight to the last
     * row's first cell without adding another row. getResultingVoucher is called twice here and
     * writes the header fields into editedVoucher each time.
     */
    private void focusNext(Component component) {
        // Check if we using the voucherwizard
        boolean returningFromVoucherWizard = getResultingVoucher().getId() == null && getResultingVoucher().getTransactionRecords().size() > 0;
        // If coming from voucher wizard, skip formatted fields focus handling
        if (returningFromVoucherWizard) {
            unFocusHeaderFields();
            editFirstCellInLastRow(false);
        }
        // otherwise use standard focus processing
        else {
            // Get the next component in the traversal policy
            Component componentAfter = getFocusTraversalPolicy().getComponentAfter(this, component);
            // Apply it
            componentAfter.requestFocus();
        }
    }

    /**
     * In AWT, making the focus owner non-focusable moves focus away from it; focusability is then
     * restored at once so the fields can be used again.
     */
    private void unFocusHeaderFields() {
        // Make the header fields temporarily non-focusable to drop their focus
        voucherDatePicker.setFocusable(false);
        voucherText.setFocusable(false);
        // Make them focusable again
        voucherDatePicker.setFocusable(true);
        voucherText.setFocusable(true);
    }

    private void setupDatePickerListener() {
        // Add an Enter key listener
        voucherDatePicker.getEditor().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Focus next control
                    focusNext(voucherDatePicker.getEditor());
                }
            }
        });
    }

    /**
     * Decides whether the row table still matches originalVoucher; it is called with true only
     * from isSynchronised. One row or none always counts as matching. In dirty mode each row is
     * compared with the row at the same index in the original. The first row past the original's
     * row count returns at once: true only if that row has no account, which is the trailing blank
     * entry row, and the final balance check is then skipped. Any account or amount difference
     * clears unchangedTransactionTable. That flag stays false until setVoucherToEdit resets it, so
     * undoing an edit does not make the table count as matching again.
     */
    private boolean isBalancedOrChanged(boolean useDirtyValue) {
        if (originalVoucher == null) {
            return false;
        }
        // Accept if only one row
        if (transactionRecordTable.getRecords().size() <= 1) {
            return true;
        }
        else if (useDirtyValue) {
            // Check each row
            for (int i = 0; i < transactionRecordTable.getRowCount(); i++) {
                if (i >= originalVoucher.getTransactionRecords().size()) {
                    // Last row is ok if empty
                    return transactionRecordTable.getRecords().get(i).getAccount() == null;
                }
                else {
                    // Ensure that we find an account on old
                    TransactionRecord oldTransaction = originalVoucher.getTransactionRecords().get(i);
                    if (oldTransaction.getAccount() == null) {
                        unchangedTransactionTable = false;
                        return false;
                    }
                    // Ensure that account is ok
                    TransactionRecord transaction = transactionRecordTable.getRecords().get(i);
                    if (transaction.getAccount() == null
                            || !transaction.getAccount().getNumber().equals(oldTransaction.getAccount().getNumber() == null ? "" : oldTransaction.getAccount().getNumber())) {
                        unchangedTransactionTable = false;
                        return false;
                    }
                    // Ensure that amount is ok
                    if (!newValueEqualsOld(transaction, oldTransaction) && transactionRecordTable.isBalanced()) {
                        unchangedTransactionTable = false;
                        return false;
                    }
                }
            }
        }
        // Accept if balanced and unchanged table
        if (!transactionRecordTable.isBalanced()) {
            unchangedTransactionTable = false;
            return false;
        }
        // In dirty mode the sticky flag decides, so a table that changed once and is now balanced
        // still reports false.
        return useDirtyValue ? unchangedTransactionTable : true;
    }

    private boolean newValueEqualsOld(TransactionRecord transaction, TransactionRecord oldTransaction) {
        // Returns false for a null new amount. A null old amount is compared with "", so it never
        // equals a non-null amount.
        return transaction.getAmount() != null && transaction.getAmount().equals(oldTransaction.getAmount() == null ? "" : oldTransaction.getAmount());
    }

    @Override
    protected boolean needsSaving() {
        // Accept if more than one row and dirty row is balanced and not synced
        return !isSynchronised()
                // Accept only if more than one row
                && getResultingVoucher().getTransactionRecords().size() > 1
                // ..and balanced
                && getResultingVoucher().isBalanced();
    }

    /**
     * True when the view holds no edits against originalVoucher. Voucher text is compared with a
     * null original text read as "". A null picker date, or a null original date, counts as
     * unchanged. Row text is compared only when the edited text is non-null. Account and amount
     * checks, and the balance check, are delegated to isBalancedOrChanged.
     */
    private boolean isSynchronised() {
        if (originalVoucher == null) {
            return false;
        }
        // Check header fields
        if (!voucherText.getText().equals(originalVoucher.getText() == null ? "" : originalVoucher.getText())) {
            return false;
        }
        if (voucherDatePicker.getDate() != null && !voucherDatePicker.getDate().equals(originalVoucher.getDate() == null ? voucherDatePicker.getDate() : originalVoucher.getDate())) {
            return false;
        }
        // Check each row
        for (int i = 0; i < transactionRecordTable.getRowCount(); i++) {
            // The first row beyond the original's rows ends the scan; the remaining rows are
            // judged by isBalancedOrChanged alone.
            if (i >= originalVoucher.getTransactionRecords().size()) {
                // Last row is ok if empty and not balanced
                return isBalancedOrChanged(true);
            }
            else {
                // Ensure that we find an account on old
                TransactionRecord oldTransaction = originalVoucher.getTransactionRecords().get(i);
                // An original row without an account can never be matched, so the voucher counts
                // as changed.
                if (oldTransaction.getAccount() == null) {
                    return false;
                }
                TransactionRecord transaction = transactionRecordTable.getRecords().get(i);
                // Ensure that text is ok
                if (transaction.getText() != null && !transaction.getText().equals(oldTransaction.getText() == null ? "" : oldTransaction.getText())) {
                    return false;
                }
            }
        }
        // Ensure that dirty last row if any is not balanced
        return isBalancedOrChanged(true);
    }

    /**
     * Set focus on last row and first column.
     */
    private void editFirstCellInLastRow() {
        editFirstCellInLastRow(true);
    }

    /**
     * Set focus on last row and first column.
     * @param addRow if a new blank row must be added.
     */
    private void editFirstCellInLastRow(boolean addRow) {
        // Enable cell selection mode
        transactionRecordTable.setCellSelectionEnabled(true);
        // Add one extra empty row to edit
        if (addRow) {
            // The list is handed back through setRecords so the table shows the added row.
            List<TransactionRecord> records = transactionRecordTable.getRecords();
            records.add(new TransactionRecord());
            transactionRecordTable.setRecords(records);
        }
        // Set selection
        transactionRecordTable.setColumnSelectionInterval(0, 0);
        transactionRecordTable.setRowSelectionInterval(transactionRecordTable.getRowCount() - 1, transactionRecordTable.getRowCount() - 1);
        // Activate for editing
        if (transactionRecordTable.editCellAt(transactionRecordTable.getRowCount() - 1, 0)) {
            // Move focus to the editor after a short delay
            new SwingWorker<Void, Void>() {
                // The cell editor component
                Component editor;

                @Override
                protected Void doInBackground() throws Exception {
                    // Pick up the activated editor
                    editor = transactionRecordTable.getEditorComponent();
                    // Wait for a moment before focusing the cell
                    Thread.sleep(250);
                    return null;
                }

                @Override
                protected void done() {
                    // Set focus to grid
                    transactionRecordTable.requestFocusInWindow();
                    // Select cell
                    transactionRecordTable.changeSelection(transactionRecordTable.getRowCount() - 1, 0, false, false);
                    // Redraw in edit mode
                    transactionRecordTable.editCellAt(transactionRecordTable.getRowCount() - 1, 0);
                    // Focus the editor
                    editor.requestFocusInWindow();
                }
            }.execute();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Assumes the parent is a JComponent; it is made non-opaque so the panel's background
        // shows through.
        JComponent parent = (JComponent) this.getParent();
        parent.setOpaque(false);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.Verifikationsregistrering.getId());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JTable transactionBalanceTable;
    private JScrollPane transactionRecordScrollPane;
    private JXDatePicker voucherDatePicker;
    private JXPanel voucherDetailPanel;
    private JTextField voucherNumber;
    private JComboBox voucherNumberSeriesCombo;
    private JTextField voucherText;
    // End of variables declaration//GEN-END:variables

}
