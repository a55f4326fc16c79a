/*
 * Shows balance and income tables plus an income bar chart for one accounting period of the
 * financial year held in the session lookup. When the year changes, reflectFinancialYear loads its
 * periods into the combo box and selects the last one; the resulting combo box action runs
 * updateContent, which builds a BalanceAndIncomeContentHandler, installs both table models and
 * then rebuilds the chart from that same handler. Lookup listeners are attached in componentOpened
 * and detached in componentClosed, and a voucher save or delete lookup that becomes empty triggers
 * a refresh. Resizing past 500 pixels of height moves the one chart panel between an upper card
 * chosen by radio buttons and a lower card.
 */
package se.calrelix.venus.accounting.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.accounting.gui.support.BarChartCreator;
import se.calrelix.venus.accounting.gui.support.HeadingAwareTableCellRenderer;
import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.model.table.BalanceAndIncomeContentHandler;
import se.calrelix.venus.accounting.model.table.OverviewTableModel;
import se.calrelix.venus.base.gui.support.AmountTableCellRenderer;
import se.calrelix.venus.base.gui.support.TableFormatter;
import se.calrelix.venus.base.model.LabeledAmount;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Top component showing balance and income overviews and a chart for the selected accounting period.
 */
@TopComponent.Description(
        preferredID = "BalanceAndIncomeTopComponent",
        iconBase = "se/calrelix/venus/accounting/gui/chart_bar.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class BalanceAndIncomeTopComponent extends TopComponent {

    /**
     * Created by updateContent for the selected period and read again by updateCharts, so the
     * chart uses the same data as the tables; stays null until a financial year has been present.
     */
    private BalanceAndIncomeContentHandler contentHandler;
    /**
     * These three results are obtained once in initialise but only listened to between
     * componentOpened and componentClosed.
     */
    private Lookup.Result<FinancialYear> financialYearResult;
    private Lookup.Result<Voucher> saveVoucherResult;
    private Lookup.Result<Voucher> deleteVoucherResult;
    private LookupListener financialYearLookupListener = new LookupListener() {

        public void resultChanged(LookupEvent le) {
            reflectFinancialYear();
        }
    };
    /**
     * Shared by the save and delete voucher lookups; it refreshes only once the changed result
     * holds no vouchers, not while vouchers are being added, and runs the rebuild through
     * invokeLater so the Swing components are touched on the event dispatch thread.
     */
    private LookupListener voucherLookupListener = new LookupListener() {

        @Override
        public void resultChanged(LookupEvent le) {
            // The event source tells which of the two voucher results changed.
            Lookup.Result res = (Lookup.Result) le.getSource();
            if (res.allInstances().isEmpty()) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateContent();
                    }
                });

            }
        }
    };

    public BalanceAndIncomeTopComponent() {
        // initComponents must run before initialise, which attaches listeners, highlighters and
        // the chart panel to components created here.
        initComponents();
        setName(NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "CTL_BalanceAndIncomeTopComponent"));
        setToolTipText(NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "HINT_BalanceAndIncomeTopComponent"));
        initialise();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        viewSelectionButtonGroup = new javax.swing.ButtonGroup();
        bottomPanel = new org.jdesktop.swingx.JXPanel();
        periodComboBox = new javax.swing.JComboBox();
        jXLabel1 = new org.jdesktop.swingx.JXLabel();
        switchPanel = new javax.swing.JPanel();
        tablesPanel = new org.jdesktop.swingx.JXPanel();
        balancePanel = new org.jdesktop.swingx.JXPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        balanceTable = new org.jdesktop.swingx.JXTable();
        incomePanel = new org.jdesktop.swingx.JXPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        incomeTable = new org.jdesktop.swingx.JXTable();
        upperGraphPanel = new javax.swing.JPanel();
        selectionSwitchPanel = new javax.swing.JPanel();
        selectionPanel = new javax.swing.JPanel();
        viewTextRadioButton = new javax.swing.JRadioButton();
        viewGraphRadioButton = new javax.swing.JRadioButton();
        lowerGraphPanel = new javax.swing.JPanel();
        chartBasePanel = new javax.swing.JPanel();

        // Every resize goes through formComponentResized, which decides between the compact and
        // the expanded layout.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        bottomPanel.setMinimumSize(new java.awt.Dimension(30, 30));
        bottomPanel.setOpaque(false);
        bottomPanel.setPreferredSize(new java.awt.Dimension(1054, 30));

        periodComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                periodComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jXLabel1, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.jXLabel1.text")); // NOI18N

        javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(periodComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 129, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(738, Short.MAX_VALUE))
        );
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jXLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(periodComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(5, Short.MAX_VALUE))
        );

        add(bottomPanel, java.awt.BorderLayout.SOUTH);

        switchPanel.setMinimumSize(new java.awt.Dimension(0, 330));
        switchPanel.setName("switchPanel");
        switchPanel.setOpaque(false);
        // Card layout holding the tables card and the upper chart card; the card names added below
        // are the ones the show calls in this class rely on.
        switchPanel.setLayout(new java.awt.CardLayout());

        tablesPanel.setMaximumSize(new java.awt.Dimension(32767, 400));
        tablesPanel.setMinimumSize(new java.awt.Dimension(79, 330));
        tablesPanel.setOpaque(false);
        tablesPanel.setPreferredSize(new java.awt.Dimension(333, 330));
        // One row, two columns with a 5 pixel horizontal gap, placing the balance and income
        // panels side by side.
        tablesPanel.setLayout(new java.awt.GridLayout(1, 2, 5, 0));

        balancePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.balancePanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12), se.calrelix.venus.support.gui.LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N
        balancePanel.setOpaque(false);
        balancePanel.setLayout(new java.awt.BorderLayout());

        balanceTable.setBackground(new java.awt.Color(255, 255, 254));
        balanceTable.setFocusable(false);
        balanceTable.setMinimumSize(new java.awt.Dimension(30, 15));
        balanceTable.setPreferredSize(new java.awt.Dimension(1250, 15));
        balanceTable.setShowHorizontalLines(false);
        balanceTable.setShowVerticalLines(false);
        // A null header hides the column headings.
        balanceTable.setTableHeader(null);
        jScrollPane1.setViewportView(balanceTable);

        balancePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        tablesPanel.add(balancePanel);

        incomePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.incomePanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12), se.calrelix.venus.support.gui.LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N
        incomePanel.setOpaque(false);
        incomePanel.setLayout(new java.awt.BorderLayout());

        incomeTable.setBackground(new java.awt.Color(255, 255, 254));
        incomeTable.setFocusable(false);
        incomeTable.setMinimumSize(new java.awt.Dimension(30, 15));
        incomeTable.setPreferredSize(new java.awt.Dimension(1250, 15));
        incomeTable.setShowHorizontalLines(false);
        incomeTable.setShowVerticalLines(false);
        incomeTable.setTableHeader(null);
        jScrollPane2.setViewportView(incomeTable);

        incomePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        tablesPanel.add(incomePanel);

        switchPanel.add(tablesPanel, "textResultCard");

        upperGraphPanel.setOpaque(false);
        upperGraphPanel.setLayout(new java.awt.BorderLayout());
        switchPanel.add(upperGraphPanel, "upperGraphCard");

        add(switchPanel, java.awt.BorderLayout.PAGE_START);

        selectionSwitchPanel.setOpaque(false);
        // Second card layout: the radio button card for the compact view and the lower chart card
        // for the expanded view.
        selectionSwitchPanel.setLayout(new java.awt.CardLayout());

        selectionPanel.setOpaque(false);

        viewSelectionButtonGroup.add(viewTextRadioButton);
        // Text is the default selection, so the compact view first shows the tables card.
        viewTextRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(viewTextRadioButton, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.viewTextRadioButton.text")); // NOI18N
        viewTextRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewRadioButtonChange(evt);
            }
        });

        viewSelectionButtonGroup.add(viewGraphRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(viewGraphRadioButton, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.viewGraphRadioButton.text")); // NOI18N
        viewGraphRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewGraphRadioButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout selectionPanelLayout = new javax.swing.GroupLayout(selectionPanel);
        selectionPanel.setLayout(selectionPanelLayout);
        selectionPanelLayout.setHorizontalGroup(
            selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(viewTextRadioButton)
                .addGap(39, 39, 39)
                .addComponent(viewGraphRadioButton)
                .addContainerGap(524, Short.MAX_VALUE))
        );
        selectionPanelLayout.setVerticalGroup(
            selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(viewTextRadioButton)
                    .addComponent(viewGraphRadioButton))
                .addContainerGap(184, Short.MAX_VALUE))
        );

        selectionSwitchPanel.add(selectionPanel, "radioButtonCard");

        lowerGraphPanel.setOpaque(false);
        lowerGraphPanel.setLayout(new java.awt.BorderLayout());

        chartBasePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(BalanceAndIncomeTopComponent.class, "BalanceAndIncomeTopComponent.chartBasePanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12), se.calrelix.venus.support.gui.LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N
        chartBasePanel.setMinimumSize(new java.awt.Dimension(0, 40));
        chartBasePanel.setOpaque(false);
        // One row with a column per added component; updateCharts adds a single chart.
        chartBasePanel.setLayout(new java.awt.GridLayout(1, 0));
        lowerGraphPanel.add(chartBasePanel, java.awt.BorderLayout.CENTER);

        selectionSwitchPanel.add(lowerGraphPanel, "lowerGraphCard");

        add(selectionSwitchPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void periodComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_periodComboBoxActionPerformed
        // Any selection change, including the one fired by setSelectedIndex in
        // reflectFinancialYear, rebuilds tables and chart.
        updateContent();
    }//GEN-LAST:event_periodComboBoxActionPerformed
    /**
     * True while the chart sits in the lower card; starts false to match initialise placing the
     * chart panel in the upper card, which setupExpandedView removes it from.
     */
    private boolean expandedView = false;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.jdesktop.swingx.JXPanel balancePanel;
    private org.jdesktop.swingx.JXTable balanceTable;
    private org.jdesktop.swingx.JXPanel bottomPanel;
    private javax.swing.JPanel chartBasePanel;
    private org.jdesktop.swingx.JXPanel incomePanel;
    private org.jdesktop.swingx.JXTable incomeTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private org.jdesktop.swingx.JXLabel jXLabel1;
    private javax.swing.JPanel lowerGraphPanel;
    private javax.swing.JComboBox periodComboBox;
    private javax.swing.JPanel selectionPanel;
    private javax.swing.JPanel selectionSwitchPanel;
    private javax.swing.JPanel switchPanel;
    private org.jdesktop.swingx.JXPanel tablesPanel;
    private javax.swing.JPanel upperGraphPanel;
    private javax.swing.JRadioButton viewGraphRadioButton;
    private javax.swing.ButtonGroup viewSelectionButtonGroup;
    private javax.swing.JRadioButton viewTextRadioButton;
    // End of variables declaration//GEN-END:variables

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized

        // Acts only when the height crosses 500 pixels. Example: compact at height 450 resized to
        // 620 gives false != true, so the flag flips and the expanded layout is set; a later
        // resize to 560 gives true != true, so nothing happens. The event argument is never read,
        // which lets componentOpened pass null.
        if (expandedView != getHeight() > 500) {
            expandedView = !expandedView;
            if (expandedView) {
                setupExpandedView();
            } else {
                setupCompactView();
            }
        }

    }//GEN-LAST:event_formComponentResized

    private void viewRadioButtonChange(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewRadioButtonChange
        CardLayout upperCardLayout = (CardLayout) switchPanel.getLayout();
        // Only the upper card changes; in the expanded view the radio buttons sit in the hidden
        // lower card, so this has an effect only in the compact view.
        upperCardLayout.show(switchPanel, viewTextRadioButton.isSelected() ? "textResultCard" : "upperGraphCard");
    }//GEN-LAST:event_viewRadioButtonChange

    private void viewGraphRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewGraphRadioButtonActionPerformed
        // Both radio buttons end in the same handler, which reads the selection state rather than
        // the event.
        viewRadioButtonChange(evt);
    }//GEN-LAST:event_viewGraphRadioButtonActionPerformed

    /**
     * A component can have only one parent, so the chart panel is moved into the upper card here;
     * the upper card then follows the radio selection and the radio buttons take the lower area.
     */
    private void setupCompactView() {

        CardLayout upperCardLayout = (CardLayout) switchPanel.getLayout();
        CardLayout lowerCardLayout = (CardLayout) selectionSwitchPanel.getLayout();

        lowerGraphPanel.remove(chartBasePanel);
        upperGraphPanel.add(chartBasePanel, BorderLayout.CENTER);

        upperCardLayout.show(switchPanel, viewTextRadioButton.isSelected() ? "textResultCard" : "upperGraphCard");
        lowerCardLayout.show(selectionSwitchPanel, "radioButtonCard");
    }

    /**
     * Moves the chart below the tables and forces the tables card on top, so tables and chart are
     * visible together whatever the radio selection.
     */
    private void setupExpandedView() {
        CardLayout upperCardLayout = (CardLayout) switchPanel.getLayout();
        CardLayout lowerCardLayout = (CardLayout) selectionSwitchPanel.getLayout();

        upperGraphPanel.remove(chartBasePanel);
        lowerGraphPanel.add(chartBasePanel, BorderLayout.CENTER);

        upperCardLayout.show(switchPanel, "textResultCard");
        lowerCardLayout.show(selectionSwitchPanel, "lowerGraphCard");
    }

    @Override
    public void componentOpened() {
        // Each registration here is undone in componentClosed; the refresh and layout pass that
        // follow bring the view in line with the current year and height.
        financialYearResult.addLookupListener(financialYearLookupListener);
        deleteVoucherResult.addLookupListener(voucherLookupListener);
        saveVoucherResult.addLookupListener(voucherLookupListener);
        reflectFinancialYear();
        // Applies the layout for the current height; it only changes anything if the height is
        // already above 500.
        formComponentResized(null);
    }

    @Override
    public void componentClosed() {
        financialYearResult.removeLookupListener(financialYearLookupListener);
        deleteVoucherResult.removeLookupListener(voucherLookupListener);
        saveVoucherResult.removeLookupListener(voucherLookupListener);
    }

    void writeProperties(java.util.Properties p) {
        // Only a version marker is written; no view state such as the selected period or view mode
        // is persisted.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    private void initialise() {
        this.addMouseClickedListener(balanceTable);
        this.addMouseClickedListener(incomeTable);

        balanceTable.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping(LAFProperties.getInstance().getAlternatingRowColor())});
        incomeTable.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping(LAFProperties.getInstance().getAlternatingRowColor())});

        // Single selection keeps getSelectedRow pointing at the one clicked row in the click
        // listener.
        balanceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        incomeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        financialYearResult =
                HandlerFactory.getSessionHandler().getLookup().lookupResult(FinancialYear.class);
        deleteVoucherResult =
                VoucherContexts.getInstance().getVouchersToDeleteLookup().lookupResult(Voucher.class);
        saveVoucherResult =
                VoucherContexts.getInstance().getVouchersToSaveLookup().lookupResult(Voucher.class);

        // Initial placement in the upper card, matching expandedView starting as false.
        upperGraphPanel.add(chartBasePanel, BorderLayout.CENTER);

    }

    private void reflectFinancialYear() {
        FinancialYear financialYear =
                HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);

        boolean financialYearExists = financialYear != null;

        // Without a year the tables are hidden and the combo box disabled, but their previous
        // models are kept.
        balanceTable.setVisible(financialYearExists);

        incomeTable.setVisible(financialYearExists);
        periodComboBox.setEnabled(financialYearExists);

        if (financialYearExists) {
            Object[] content = financialYear.getAccountingPeriods().toArray();
            periodComboBox.setModel(new DefaultComboBoxModel(content));
            // Selecting the last period, e.g. index 11 of 12, fires the combo box action event,
            // which runs updateContent before updateCharts below; updateCharts relies on that for
            // a current contentHandler.
            periodComboBox.setSelectedIndex(content.length - 1);
        }

        updateCharts();

    }

    private Session getSession() {
        return HandlerFactory.getSessionHandler().getActiveSession();
    }

    private void updateContent() {

        if (HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class) != null) {

            // Periods are passed 1-based: combo index 0 becomes period 1, so index 11 becomes
            // period 12.
            contentHandler = new BalanceAndIncomeContentHandler(
                    getSession(), periodComboBox.getSelectedIndex() + 1);

            // New models are built on every call, replacing the previous content entirely.
            this.balanceTable.setModel(new OverviewTableModel(contentHandler.getBalanceData()));
            this.incomeTable.setModel(new OverviewTableModel(contentHandler.getIncomeData()));

            // Setting a model recreates the table columns by default, dropping their renderers, so
            // the heading renderer for column 0 and the amount renderer for column 1 are installed
            // again after each setModel.
            this.balanceTable.getColumn(0).setCellRenderer(new HeadingAwareTableCellRenderer());
            this.incomeTable.getColumn(0).setCellRenderer(new HeadingAwareTableCellRenderer());

            this.balanceTable.getColumn(1).setCellRenderer(new AmountTableCellRenderer());
            this.incomeTable.getColumn(1).setCellRenderer(new AmountTableCellRenderer());

            new TableFormatter(incomeTable).setPreferredColumnWidths();
            new TableFormatter(balanceTable).setPreferredColumnWidths();

        }

        // Runs even without a year so that the chart panel is cleared.
        updateCharts();
    }

    private void updateCharts() {

        // The old chart is removed first, so with no session or no year the panel stays empty.
        chartBasePanel.removeAll();
        chartBasePanel.validate();

        if (HandlerFactory.getSessionHandler().getActiveSession() != null
                && HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class) != null) {

            // Uses the contentHandler left by the last updateContent and the same 1-based period
            // number.
            BarChartCreator bcCreator = new BarChartCreator(contentHandler, periodComboBox.getSelectedIndex() + 1);

            chartBasePanel.add(bcCreator.getIncomeChart());
            chartBasePanel.validate();

        }

        // Repainting after removeAll also erases a removed chart when nothing new is added.
        chartBasePanel.repaint();
    }

    /**
     * Shared click handling for both tables: a click on a row with a non-empty amount publishes
     * that row's label as the inspected account label, a double click also opens and shows the
     * accounts window, and the other table's selection is cleared so at most one row is selected
     * across both.
     */
    private void addMouseClickedListener(final JXTable table) {
        MouseListener listener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The model check comes first because the tables carry default models until
                // updateContent has run.
                if (table.getModel() instanceof OverviewTableModel) {

                    final LabeledAmount selectedLabeledAmount =
                            (LabeledAmount) (((OverviewTableModel) table.getModel()).getSourceObject(table.getSelectedRow()));

                    // Rows whose amount is the empty string, or that yield no source object,
                    // publish nothing and open nothing.
                    if (selectedLabeledAmount != null && !selectedLabeledAmount.getAmount().equals("")) {
                        if (e.getClickCount() == 2) {
                            if (!AccountsTopComponent.findInstance().isOpened()) {
                                AccountsTopComponent.findInstance().open();
                            }

                            AccountsTopComponent.findInstance().requestVisible();
                        }

                        // Publishing runs on a later event dispatch turn, after the accounts
                        // window has been opened and made visible by the code above.
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                AccountNumberContexts.getInstance().publishInspectedAccountsByLabel(selectedLabeledAmount.getLabel());
                            }
                        });
                    }
                    if (table.equals(balanceTable)) {
                        incomeTable.clearSelection();
                    } else {
                        balanceTable.clearSelection();
                    }
                }
            }
        };

        table.addMouseListener(listener);
    }

    @Override
    public void addNotify() {
        // Runs once the component has a parent; the parent is cast to JComponent and made
        // non-opaque like the panels inside this view.
        super.addNotify();
        JComponent parent =
                (JComponent) getParent();
        parent.setOpaque(
                false);
    }
}
