/*
 * Shows a modal, shared dialog that lists the active session's financial years and lets the user
 * create a new year, change a year's dates, set its status or delete it. reinitialize rebuilds the
 * list from the session, suggests dates for the next year and reloads the accounting-plan choices.
 * It runs each time the dialog is shown, and also whenever the session handler notifies the
 * observer, which is registered only while the dialog is visible. Each action calls the session's
 * financial-year, account or voucher services and then fires a FinancialYearEvent so other views
 * can refresh. Closing a year with a nonzero result first books a result voucher, and a status
 * change or a new year may carry balances forward into the following year.
 */
package se.calrelix.venus.base.gui.dialog;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.gui.support.FinancialYearCellRenderer;
import se.calrelix.venus.base.model.DefaultListItem;
import se.calrelix.venus.base.model.ListItem;
import se.calrelix.venus.base.model.VenusListModel;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.manual.ManualItem;
import se.calrelix.venus.support.util.DateFormatFactory;
import se.digitman.util.DateUtilities;

/**
 * Also provides a help context so the manual page for managing financial years can be opened from
 * the dialog.
 */
public class FinancialYearDialog extends JDialog implements HelpCtx.Provider {

	/**
	 * Created eagerly when the class loads. The constructor and initComponents read the main
	 * window and the active session's organisation, so both must exist before anything touches
	 * this class.
	 */
	private static FinancialYearDialog INSTANCE = new FinancialYearDialog();
	/**
	 * Registered with the session handler only between showing and hiding the dialog; see
	 * setVisible.
	 */
	private FinancialYearObserver observer = new FinancialYearObserver();
	private AccountingPlanProvider accountingPlanProvider = new AccountingPlanProvider();
	/**
	 * Result of the year being closed. It is set by closeFinancialYear and read by
	 * createResultVoucher, so it only holds a meaningful value during a closeFinancialYear call.
	 * It stays null until the first closing.
	 */
	private Double calculatedProfit = null;
	
	/** Creates new form FinancialYearDialog */
	private FinancialYearDialog() {
		// The true flag makes the dialog modal and owned by the main window, so input to that
		// window is blocked while the dialog is shown.
		super(WindowManager.getDefault().getMainWindow(), true);
		setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
		// initComponents must run first, because initialize sets the renderer, date formats,
		// default plan and key bindings on the widgets it creates.
		initComponents();
		initialize();
	}

	/**
	 * Returns the single shared dialog. Callers show and hide it rather than create new instances,
	 * since the constructor is private.
	 */
	public static FinancialYearDialog getInstance() {
		return INSTANCE;
	}

	/**
	 * Rebuilds the dialog on any financial-year notification, including the ones fired by this
	 * dialog's own create, remove, status and change actions.
	 */
	private class FinancialYearObserver implements Observer {
		@Override
        public void update(Observable o, Object o1) {
			reinitialize();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        statusButtonGroup = new ButtonGroup();
        financialYearPanel = new JXPanel();
        startDatePicker = new JXDatePicker();
        endDateLabel = new JLabel();
        endDatePicker = new JXDatePicker();
        startDateLabel = new JLabel();
        createButton = new JButton();
        accountingPlanComboBox = new JComboBox<>();
        accountingPlanLabel = new JLabel();
        closeButton = new JButton();
        financialYearStatusPanel = new JXPanel();
        statusPanel = new JPanel();
        radioButtonCurrent = new JRadioButton();
        radioButtonFinished = new JRadioButton();
        saveButton = new JButton();
        removeButton = new JButton();
        changeButton = new JButton();
        financialYearScrollPane = new JScrollPane();
        financialYearList = new JList<>();

        // Closing the window only hides it, so the singleton survives. Hiding goes through the
        // overridden setVisible, which also unregisters the observer.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.title")); // NOI18N
        // The keyPressed event is forwarded to formKeyTyped, which hides the dialog on Escape or
        // Cancel.
        addKeyListener(new KeyAdapter() {
        	@Override
            public void keyPressed(KeyEvent evt) {
        		formKeyTyped(evt);
        	}
        });

        financialYearPanel.setBorder(BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.financialYearPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N

        endDateLabel.setForeground(LAFProperties.getInstance().getTitledBarTitleColor());
        endDateLabel.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.endDateLabel.text")); // NOI18N

        startDateLabel.setForeground(LAFProperties.getInstance().getTitledBarTitleColor());
        startDateLabel.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.startDateLabel.text")); // NOI18N

        createButton.setIcon(new VenusIcon("tick")); // NOI18N
        createButton.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.createButton.text")); // NOI18N
        createButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
        		createButtonActionPerformed(evt);
        	}
        });

        // The choices are the plan labels for the active session's organisation. reinitialize
        // replaces this model with a fresh one every time the dialog is shown.
        accountingPlanComboBox.setModel(new DefaultComboBoxModel<>(
                new ArrayList<>(new AccountingPlanProvider()
                		.getLabels(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation())).toArray()));


        accountingPlanLabel.setForeground(LAFProperties.getInstance().getTitledBarTitleColor());
        accountingPlanLabel.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.accountingPlanLabel.text")); // NOI18N

        GroupLayout financialYearPanelLayout = new GroupLayout(financialYearPanel);
        financialYearPanel.setLayout(financialYearPanelLayout);
        financialYearPanelLayout.setHorizontalGroup(
            financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, financialYearPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(createButton, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                    .addGroup(financialYearPanelLayout.createSequentialGroup()
                        .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(endDateLabel)
                            .addComponent(startDateLabel)
                            .addComponent(accountingPlanLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(endDatePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(startDatePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(accountingPlanComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(20, 20, 20))
        );
        financialYearPanelLayout.setVerticalGroup(
            financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(financialYearPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(startDateLabel)
                    .addComponent(startDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(endDateLabel)
                    .addComponent(endDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(financialYearPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountingPlanLabel)
                    .addComponent(accountingPlanComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                .addComponent(createButton)
                .addContainerGap())
        );

        closeButton.setIcon(new VenusIcon("cross")); // NOI18N
        closeButton.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.closeButton.text")); // NOI18N
        closeButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
        		closeButtonActionPerformed(evt);
        	}
        });

        financialYearStatusPanel.setBorder(BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.financialYearStatusPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N

        radioButtonCurrent.setBackground(new Color(162, 227, 139));
        statusButtonGroup.add(radioButtonCurrent);
        radioButtonCurrent.setForeground(new Color(1, 127, 16));
        radioButtonCurrent.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.radioButtonCurrent.text")); // NOI18N
        // Both radio buttons start disabled. selectRadioButton enables them only while a list row
        // is selected.
        radioButtonCurrent.setEnabled(false);
        // The component name holds the status enum's name. saveButtonActionPerformed turns it back
        // into a status with Status.valueOf, so the name must match an enum constant exactly.
        radioButtonCurrent.setName(FinancialYear.Status.OPEN.name()); // NOI18N

        radioButtonFinished.setBackground(new Color(237, 96, 96));
        statusButtonGroup.add(radioButtonFinished);
        radioButtonFinished.setForeground(new Color(138, 11, 11));
        radioButtonFinished.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.radioButtonFinished.text")); // NOI18N
        radioButtonFinished.setEnabled(false);
        // Same convention as the other button: the name must stay a valid Status constant name.
        radioButtonFinished.setName(FinancialYear.Status.CLOSED.name()); // NOI18N

        saveButton.setIcon(new VenusIcon("tick")); // NOI18N
        saveButton.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.saveButton.text")); // NOI18N
        // Starts disabled and is switched on by financialYearListValueChanged when the selection
        // changes.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
        		saveButtonActionPerformed(evt);
        	}
        });

        removeButton.setIcon(new VenusIcon("delete")); // NOI18N
        removeButton.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.removeButton.text")); // NOI18N
        removeButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
        		removeButtonActionPerformed(evt);
        	}
        });

        changeButton.setIcon(new VenusIcon("pencil"));
        changeButton.setText(org.openide.util.NbBundle.getMessage(FinancialYearDialog.class, "FinancialYearDialog.changeButton.text")); // NOI18N
        // Starts disabled. Whether it is enabled depends on the selected row's position; see
        // possibleToChangeSelectedFinancialYear.
        changeButton.setEnabled(false);
        changeButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
        		changeButtonActionPerformed(evt);
        	}
        });

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(saveButton, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                    .addComponent(removeButton, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(radioButtonFinished)
                            .addComponent(radioButtonCurrent))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(changeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(radioButtonCurrent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(radioButtonFinished)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(changeButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(removeButton)
                .addContainerGap())
        );

        financialYearList.addMouseListener(new MouseAdapter() {
        	@Override
            public void mouseClicked(MouseEvent evt) {
        		financialYearListMouseClicked(evt);
        	}
        });
        financialYearList.addListSelectionListener(new ListSelectionListener() {
        	@Override
            public void valueChanged(ListSelectionEvent evt) {
        		financialYearListValueChanged(evt);
        	}
        });
        financialYearScrollPane.setViewportView(financialYearList);

        GroupLayout financialYearStatusPanelLayout = new GroupLayout(financialYearStatusPanel);
        financialYearStatusPanel.setLayout(financialYearStatusPanelLayout);
        financialYearStatusPanelLayout.setHorizontalGroup(
            financialYearStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, financialYearStatusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(financialYearScrollPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        financialYearStatusPanelLayout.setVerticalGroup(
            financialYearStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(financialYearStatusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(financialYearStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(financialYearScrollPane, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(financialYearPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(financialYearStatusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                        .addGap(27, 27, 27)))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(financialYearPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(financialYearStatusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes computed by the three GroupLayouts above.
        pack();
    }

    /**
     * Runs on every selection change and keeps the status buttons and the three action buttons in
     * line with the selected row. Only the last row enables remove: with three years, index 2
     * turns it on and indexes 0 and 1 turn it off.
     */
    private void financialYearListValueChanged(ListSelectionEvent evt) {
    	selectRadioButton();
    	saveButton.setEnabled(true);
    	changeButton.setEnabled(possibleToChangeSelectedFinancialYear());
    	removeButton.setEnabled(financialYearList.getSelectedIndex() == financialYearList.getModel().getSize() - 1);
    }

    private void financialYearListMouseClicked(MouseEvent evt)
    {
    	if (evt.getClickCount() > 1)
    	{
    	}
    }
    /**
     * Applies the status of the selected radio button to the selected year. CLOSED goes through
     * closeFinancialYear so the year's result can be booked first. Any other status is written
     * directly with setFinancialYearStatus. The break statements stop after the first selected
     * button is handled.
     */
    private void saveButtonActionPerformed(ActionEvent evt)
    {
        Enumeration<AbstractButton> buttons = statusButtonGroup.getElements();
        while (buttons.hasMoreElements())
        {
            AbstractButton button = buttons.nextElement();
            if (button.isSelected())
            {
            	ListItem item = (ListItem) financialYearList.getSelectedValue();
            	// With no selected year the loop simply moves on. A ButtonGroup selects at most
            	// one button, so in that case nothing is saved.
            	if (item == null) continue;
            	
            	if(FinancialYear.Status.valueOf(button.getName()).equals(FinancialYear.Status.CLOSED))
            	{
            		closeFinancialYear(item.getId());
            		break;
            	}
            	setFinancialYearStatus(item.getId(), FinancialYear.Status
            			.valueOf(button.getName()));
                break;
            }
        }
    }
    

	/**
	 * Closes the year: its result is booked when it is not zero, after the user agrees, and the
	 * year gets status CLOSED. Also used by CloseFinancialYearAction.
	 */
	public void closeFinancialYear(long id)
	{
		// Loads the year from the service by id, so the dates used for the result come from the
		// stored year rather than from the list row.
		FinancialYear fy = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().find(id);
		calculatedProfit = getClosingCalculatedProfit(fy);

		// Anything within plus or minus 0.0005 counts as zero. For example, a result of 0.0004
		// closes the year with no question and no voucher, while 1250.0 asks for confirmation
		// first.
		if (calculatedProfit > 0.0005 || calculatedProfit < -0.0005) {
			if (!VenusDialog.showYesNoDialog("Årets resultat kommer bokföras automatiskt. Vill du fortsätta?")
					.equals(VenusDialog.Result.YES)) {
				// Declining returns before the status update, so the year keeps its current
				// status.
				return;
			}
			// The voucher is saved before the status update below.
			autoBookCalculatedProfit(fy);
		}
		// Reached after booking, or directly when the result falls inside the zero band.
		setFinancialYearStatus(id, FinancialYear.Status.CLOSED);
	}
    
	/**
	 * Negates the balance that the account service reports for the "1000-2999" range between the
	 * year's start and stop dates. For example, a reported balance of -1250.0 gives 1250.0, which
	 * createResultVoucher books as a positive result.
	 */
	private Double getClosingCalculatedProfit(FinancialYear fy) {
		double result = -HandlerFactory.getSessionHandler().getActiveSession().getAccountService().getBalanceBetweenDates("1000-2999", fy.getStartDate(), fy.getStopDate());
		// Avoid returning negative zero
		return result == -0.0 ? 0.0 : result;
	}

    /**
     * Hiding goes through the overridden setVisible, so the observer is unregistered here as well.
     */
    private void closeButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
    }

    /**
     * Creates the year on a SwingWorker thread while a progress viewer runs. The create button
     * stays disabled until done has finished every follow-up step, so a second creation cannot
     * start in the meantime.
     */
    private void createButtonActionPerformed(ActionEvent evt)
    {
    	final SimpleProgressViewer viewer = new SimpleProgressViewer("Skapar räkenskapsår");
    	viewer.start();
    	createButton.setEnabled(false);
    	new SwingWorker<Void, Void>(){
    		// Stays null if createFinancialYear throws. done checks for this before it tries to
    		// transfer balances.
    		FinancialYear result;
    		
			@Override
			protected Void doInBackground() {
				// Only ServiceException is caught and shown here. SwingWorker still calls done
				// after doInBackground ends, whether or not it threw.
				try {
					result = createFinancialYear();
				} catch (ServiceException ex) {
					VenusDialog.showErrorDialog(ex);
				}
				return null;
			}
    		
			@Override
			protected void done() {
				// done runs on the event dispatch thread, so the list, pickers and buttons are
				// updated there. Opening the views comes before the refresh and the event, so
				// newly opened views also receive that event.
				openTopComponents();
		        reinitialize();
		        HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(result, FinancialYearOperation.ADD));
		        // Balances are carried into the new year only when the service reports that an
		        // opening balance may be fetched for it.
		        if(result != null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().mayGetOpeningBalance(result.getId())) {
		        	transferBalance(result.getId());
		        }
		        createButton.setEnabled(true);
		        // The viewer is stopped last, after the balance transfer, so progress stays
		        // visible for the whole operation.
		        viewer.stop();
			}
    		
    	}.execute();
    }

    /**
     * Deletes the selected year. The remove button is only enabled for the last row. When the year
     * has vouchers, the user must first confirm that they will be deleted.
     */
    private void removeButtonActionPerformed(ActionEvent evt)
    {
    	ListItem financialYearItem = (ListItem) financialYearList.getSelectedValue();
    	if (financialYearItem != null) {
    		
    		if (hasVouchers(financialYearItem)) {
            	VenusDialog.Result result = VenusDialog.showYesNoDialog("Räkenskapsåret innehåller verifikationer som kommer tas bort permanent. Vill du fortsätta?");
        		if (!result.equals(VenusDialog.Result.YES)) {
            		return;
            	}
    		}

            Session session = HandlerFactory.getSessionHandler().getActiveSession();
            // When the year being deleted is the session's current one, the session moves to the
            // second-to-last year in its list, or to null if this is the only year. For example,
            // with years A, B, C and C current, B becomes current; with only A, the current year
            // becomes null.
            if (Long.valueOf(financialYearItem.getId()).equals(session.getFinancialYearId())) {
            	List<FinancialYear> remainingYears = session.getFinancialYears();
            	session.setFinancialYearId(remainingYears.size() <= 1 ? null : remainingYears
            			.get(remainingYears.size() - 2).getId());
            }
    		
    		// The year is loaded before delete so that the DELETE event can still carry its data.
    		FinancialYear deletedFinancialYear = session.getFinancialYearService().find(financialYearItem.getId());
    		session.getFinancialYearService().delete(financialYearItem.getId());

    		// The list is rebuilt before the event is fired, so the dialog shows the reduced list
    		// even though the observer will rebuild it again.
    		reinitialize();
    		HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(deletedFinancialYear, FinancialYearOperation.DELETE));
        }
    }
    
	/**
	 * Hides the dialog on Escape or Cancel. The listener sits on the dialog itself, so it only
	 * reacts while the dialog, not one of its children, has keyboard focus.
	 */
	private void formKeyTyped(KeyEvent evt) {
		if(evt.getKeyCode() == KeyEvent.VK_CANCEL || evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			setVisible(false);
		}
	}
	
    private void changeButtonActionPerformed(ActionEvent evt) {
    	// The position of the selected year decides which dates may change. A single year may
    	// change both dates, the first row only its start and the last row only its end; any
    	// middle row gives null and no dialog opens. For example, with four years, index 0 gives
    	// START, index 3 gives END, and indexes 1 and 2 give nothing.
    	final FinancialYearChangeDialog.EnabledChanges enabledChanges;
        // The single-year check must come first, because that one row is both index 0 and the last
        // index and would otherwise get only START.
        if (financialYearList.getModel().getSize() == 1)
        	enabledChanges = FinancialYearChangeDialog.EnabledChanges.BOTH;
        else if (financialYearList.getSelectedIndex() == 0)
        	enabledChanges = FinancialYearChangeDialog.EnabledChanges.START;
        else if (financialYearList.getSelectedIndex() == financialYearList.getModel().getSize() - 1)
        	enabledChanges = FinancialYearChangeDialog.EnabledChanges.END;
        else
        	enabledChanges = null;

        if (enabledChanges != null) {
        	ListItem item = (ListItem) financialYearList.getSelectedValue();
        	final FinancialYear fy = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().find(item.getId());

        	FinancialYearChangeDialog financialYearChangeDialog = new FinancialYearChangeDialog(fy, enabledChanges);
    		financialYearChangeDialog.setVisible(true);
    		
    		// The refresh work runs only when the dates were actually changed and the changed year
    		// is the session's current one; otherwise nothing here follows.
    		if (financialYearChangeDialog.getResult() == FinancialYearChangeDialog.Result.CHANGED && fy.getId().equals(HandlerFactory.getSession().getFinancialYearId())) {
    			new VenusWorker<Object>() {
	    			@Override
	    			protected Object executeWorker() {
	                      reinitialize();
	                      HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(fy, FinancialYearOperation.CHANGE));
	                      // The id is cleared before it is restored, so each setFinancialYearId
	                      // call receives a value different from the previous one instead of
	                      // repeating the same id.
	                      HandlerFactory.getSession().setFinancialYearId(null);
	                      HandlerFactory.getSession().setFinancialYearId(fy.getId());
	    				return null;
	    			};
	    			
	    			protected String getProgressMessage() {
	    				return "Sparar datumändringar";
	    			};
	    			
    			}.execute();
    		}
        }
    }

	/**
	 * Launches the dialog on its own and ends the JVM when its window is closed. It relies on the
	 * same main window and active session as the singleton's constructor.
	 */
	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				FinancialYearDialog.getInstance().addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosing(WindowEvent e)
					{
						System.exit(0);
					}
				});
				FinancialYearDialog.getInstance().setVisible(true);
			}
		});
	}
	
	/**
	 * When showing, refreshes the contents and registers the observer before super.setVisible. The
	 * dialog is modal, so super.setVisible(true) blocks until it is hidden. When hiding, the
	 * observer is removed first, so a hidden dialog does no rebuilding.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
			reinitialize();
			HandlerFactory.getSessionHandler().addFinancialYearObserver(observer);
		}
		else
		{
			HandlerFactory.getSessionHandler().removeFinancialYearObserver(observer);
		}
		super.setVisible(visible);
	}

	/**
	 * Reads the year's status from the list item's hint, which populateFinancialYearsList fills
	 * with the status enum name, and selects the matching button. With no selected row the group
	 * is cleared, and both buttons are enabled only while a row is selected.
	 */
	private void selectRadioButton()
	{
		ListItem item = (ListItem) financialYearList.getSelectedValue();
		if (item != null)
		{
			if (item.getHint().equals(FinancialYear.Status.OPEN.name()))
			{
				radioButtonCurrent.setSelected(true);
			}
			else if(item.getHint().equals(FinancialYear.Status.CLOSED.name()))
			{
				radioButtonFinished.setSelected(true);
			}
		} else {
			statusButtonGroup.clearSelection();
		}
		radioButtonCurrent.setEnabled(item != null);
		radioButtonFinished.setEnabled(item != null);
	}

    /**
     * Runs once from the constructor, after initComponents.
     */
    private void initialize()
	{
		financialYearList.setCellRenderer(new FinancialYearCellRenderer());
		startDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
		endDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
	
		// Starts on the first plan label. suggestNewFinancialYear may later select a different
		// plan.
		accountingPlanComboBox.setSelectedIndex(0);

		// Each button is given Enter as a second key that does the same as Space.
		initializeEnterSettings(createButton);
		initializeEnterSettings(removeButton);
		initializeEnterSettings(changeButton);
		initializeEnterSettings(saveButton);
		initializeEnterSettings(closeButton);
	}
	
	// Lets Enter trigger the button the same way as Space
	private void initializeEnterSettings(JButton button) {
		// Takes the actions the button already binds to Space press and Space release, and binds
		// them to Enter press and Enter release while the button has focus. Binding both events
		// keeps Enter's press and release behaving like Space's.
		button.registerKeyboardAction(button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
		button.registerKeyboardAction(button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
	}	

	/**
	 * The list is rebuilt first, and then suggestNewFinancialYear reads the same session years to
	 * fill the date pickers and set the plan selection and its enabled state. After that the combo
	 * box model is replaced with a fresh one from the provider.
	 */
	private void reinitialize()
	{
		populateFinancialYearsList();
		suggestNewFinancialYear();
		// After a rebuild no row is selected, so save and remove start disabled until the user
		// picks a year.
		saveButton.setEnabled(false);
		removeButton.setEnabled(false);
		
		accountingPlanComboBox
		  .setModel(new DefaultComboBoxModel<>(
		      new ArrayList<>(new AccountingPlanProvider().getLabels(HandlerFactory
		      .getSessionHandler().getActiveSession().getOrganisation())).toArray()));
	}

	/**
	 * Each row keeps the year's id, a "start - stop" label built from DateUtilities' string form,
	 * and the status name as its hint. Rows follow the order of the session's list, and the change
	 * and remove logic treats the first and last rows as the ends of that sequence.
	 */
	private void populateFinancialYearsList()
	{
		List<FinancialYear> financialYears = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYears();
		List<ListItem> modelList = new ArrayList<ListItem>();
		for (FinancialYear fy : financialYears)
		{
			modelList.add(new DefaultListItem(fy.getId().longValue(), new DateUtilities(fy
		      .getStartDate()) + " - " + new DateUtilities(fy.getStopDate()),
		  	  fy.getStatus().name()));
		}
		financialYearList.setModel(new VenusListModel(modelList));
	}

	/**
	 * When years exist, the next year is suggested to start the day after the last year's stop
	 * date and to end one year after that stop date; it keeps the last year's plan and locks the
	 * plan choice. When there are no years, the session's current year is cleared, the current
	 * calendar year is offered, and the plan choice is left open.
	 */
	private void suggestNewFinancialYear()
	{
		List<FinancialYear> financialYears = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYears();
		if (financialYears.size() > 0)
		{
			// The last element of the session's list is taken as the latest year. Both suggested
			// dates are derived from its stop date.
			FinancialYear lastYear = financialYears.get(financialYears.size() - 1);
			startDatePicker.setDate((new DateUtilities(lastYear.getStopDate()).addDays(1)).get());
			endDatePicker.setDate((new DateUtilities(lastYear.getStopDate()).addYears(1)).get());
			accountingPlanComboBox.setSelectedItem(lastYear.getAccountingPlan().getName());
			accountingPlanComboBox.setEnabled(false);
		}
		else
		{
			HandlerFactory.getSessionHandler().getActiveSession().setFinancialYearId(null);
			DateUtilities dateUtil = new DateUtilities((new Date()));
			startDatePicker.setDate(new DateUtilities(dateUtil.getYear(), 1, 1).get());
			endDatePicker.setDate(new DateUtilities(dateUtil.getYear(), 12, 31).get());		
			accountingPlanComboBox.setSelectedIndex(0);
			accountingPlanComboBox.setEnabled(true);
		}
	}

	/**
	 * Builds a year from the two picker dates. Only the first year of a session gets a plan from
	 * the combo box; later years are saved without a plan set here. After saving, the year is
	 * reloaded by the returned id so the caller gets the stored version. It is called from the
	 * SwingWorker thread in createButtonActionPerformed.
	 */
	public FinancialYear createFinancialYear()
	{
		FinancialYear newFinancialYear = new FinancialYear(startDatePicker.getDate(), endDatePicker.getDate());

		List<FinancialYear> financialYears = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYears();
		if (financialYears.isEmpty())
		{
			// The provider looks up the plan by the label shown in the combo box.
			AccountingPlan accountingPlan = accountingPlanProvider.getAccountingPlan(accountingPlanComboBox.getSelectedItem().toString());
			newFinancialYear.setAccountingPlan(accountingPlan);
		}

		Long id = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().save(newFinancialYear);
		newFinancialYear = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().find(id);
		return newFinancialYear;
	}

	/**
	 * Sets the status on a freshly loaded year, stores it through the service and fires UPDATE. A
	 * failure is shown to the user, and the method still continues to the balance step. When the
	 * service allows an opening balance for this year, balances are carried into the year that
	 * follows it in the session's list.
	 */
	public void setFinancialYearStatus(final long id,
	    FinancialYear.Status status)
	{
		FinancialYear fy = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().find(id);
		fy.setStatus(status);
		//Update status in database
		try
		{
			HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().updateStatus(id, status);
			HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(fy,FinancialYearOperation.UPDATE));
		}
		catch (Exception ex) {
			VenusDialog.showErrorDialog(ex);
		}

		if(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().maySetOpeningBalance(id))
		{
			List<FinancialYear> allYears = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYears();
			Long nextId = null;
			// The loop stops one element before the end, because the last year has no successor.
			// For example, with ids 5, 7 and 9, id 7 finds 9, while id 9 leaves nextId null and
			// nothing is transferred.
			for(int i = 0; i < allYears.size() - 1; i++){
				if(allYears.get(i).getId().equals(id)){
					nextId = allYears.get(i + 1).getId();
					break;
				}
			}
			if(nextId != null)
				transferBalance(nextId);
			return;
		}
	}

	/**
	 * Asks the account service to carry balances into the given year. It then fires CHANGE with
	 * the session's current year, which need not be the year that was passed in.
	 */
	private void transferBalance(Long financialYearId){
		HandlerFactory.getSessionHandler().getActiveSession().getAccountService().transferBalancesFromPreviousFinancialYear(financialYearId);
		HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear(),FinancialYearOperation.CHANGE));
	}
	
	/**
	 * True when the voucher service returns at least one voucher for the year in the list item.
	 */
	private boolean hasVouchers(ListItem item) {
		return !HandlerFactory.getSessionHandler().getActiveSession().getVoucherService()
				.findByFinancialYearId(item.getId()).isEmpty();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox accountingPlanComboBox;
    private JLabel accountingPlanLabel;
    private JButton changeButton;
    private JButton closeButton;
    private JButton createButton;
    private JLabel endDateLabel;
    private JXDatePicker endDatePicker;
    private JList financialYearList;
    private JXPanel financialYearPanel;
    private JScrollPane financialYearScrollPane;
    private JXPanel financialYearStatusPanel;
    private JRadioButton radioButtonCurrent;
    private JRadioButton radioButtonFinished;
    private JButton removeButton;
    private JButton saveButton;
    private JLabel startDateLabel;
    private JXDatePicker startDatePicker;
    private ButtonGroup statusButtonGroup;
    private JPanel statusPanel;
    // End of variables declaration//GEN-END:variables
    
	@Override
	public HelpCtx getHelpCtx() {
		// Points the NetBeans help system at the manual entry for managing financial years.
		return new HelpCtx(ManualItem.Hantera_räkenskapsår.getId());
	}	
	
	/**
	 * Opens each of the two named views if it exists but is closed; a lookup that returns null is
	 * skipped. It runs after a year is created so those views are on screen for the new year.
	 */
	private void openTopComponents() {
		TopComponent balanceAndIncomeTopComponent = WindowManager.getDefault().findTopComponent("BalanceAndIncomeTopComponent");
		if (balanceAndIncomeTopComponent != null && !balanceAndIncomeTopComponent.isOpened()) {
			balanceAndIncomeTopComponent.open();
		}
		TopComponent voucherListTopComponent = WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
		if (voucherListTopComponent != null && !voucherListTopComponent.isOpened()) {
			voucherListTopComponent.open();
		}
	}
	
/**
 * Builds an unsaved voucher dated on the year's stop date that books calculatedProfit. It uses
 * series "A" if the year has one, and otherwise the year's first series. For example, a profit of
 * 1250.0 puts +1250 on 2099 or 2019 and -1250 on 8999, while a loss of -300.0 puts +300 on 8999
 * and -300 on the other account. Either way the two rows sum to zero.
 */
private Voucher createResultVoucher(FinancialYear fy) {
		
	Voucher autoVocher = new Voucher();
	
	VoucherNumberSeries series = fy.getVoucherNumberSeries("A");
	if (series == null) {
		series = (VoucherNumberSeries) fy.getVoucherNumberSeriesList().get(0);
	}
	
	autoVocher.setVoucherNumberSeries(series);
	autoVocher.setCreated(new Date());
	autoVocher.setDate(fy.getStopDate());
	autoVocher.setText("Automatisk bokning av årets resultat");
	autoVocher.setSignature(HandlerFactory.getUserHandler().getCurrentUser().getSignature());
	
	//Create transactions
	TransactionRecord debit = new TransactionRecord();
	TransactionRecord credit = new TransactionRecord();

	// Limited companies and economic associations use 2099 as the non-8999 account; every other
	// organisation type uses 2019.
	boolean useLimitedCompanyAccounts = HandlerFactory.getSession().getOrganisation().getOrganisationType()
			.equals(OrganisationType.LIMITED_COMPANY)
			|| HandlerFactory.getSession().getOrganisation().getOrganisationType()
			.equals(OrganisationType.ECONOMIC_ASSOCIATION);
	String debetAccountNumber = useLimitedCompanyAccounts ? "2099" : "2019";
	String creditAccountNumber = "8999";

	// Both accounts are looked up in the closed year's own accounting plan.
	Account debitAccount = HandlerFactory.getSession().getAccountService().findByNumberAndAccountingPlan(debetAccountNumber, fy.getAccountingPlan(), true);
	Account creditAccount = HandlerFactory.getSession().getAccountService().findByNumberAndAccountingPlan(creditAccountNumber, fy.getAccountingPlan(), true);
	
	// Relies on calculatedProfit already being set by closeFinancialYear. A value of exactly zero
	// falls into the else branch and gives two zero rows.
	if(calculatedProfit > 0.0d) {
		debit.setAccount(debitAccount);
		debit.setAmount(calculatedProfit);
		credit.setAccount(creditAccount);
		credit.setAmount(-1*calculatedProfit);
	} else {
		debit.setAccount(creditAccount);
		debit.setAmount(-1*calculatedProfit);
		credit.setAccount(debitAccount);
		credit.setAmount(calculatedProfit);
	}
	
	// The credit row is added before the debit row. existResult reads the rows back by index 0 and
	// 1.
	autoVocher.addTransactionRecord(credit);
	autoVocher.addTransactionRecord(debit);
	
	return autoVocher;
	}

	/**
	 * True for the first row and for the last row. For example, with three years, index 1 gives
	 * false and index 2 gives true. With no selection the index is -1, which fails both tests.
	 */
	private boolean possibleToChangeSelectedFinancialYear() {
	  	int selectedIndex = financialYearList.getSelectedIndex();
    	int numberOfYears = financialYearList.getModel().getSize();
    	
		return selectedIndex == 0 || (selectedIndex >= 0 && selectedIndex == numberOfYears - 1);
	}
	
	/**
	 * The voucher is saved only when both rows carry nonzero amounts. A save failure is shown to
	 * the user, and closeFinancialYear still goes on to set the status afterwards.
	 */
	private void autoBookCalculatedProfit(FinancialYear fy) {
		Voucher autoVocher = createResultVoucher(fy);
		if (existResult(autoVocher)) {
			try {
				HandlerFactory.getSession().getVoucherService().save(autoVocher);
			} catch (Exception ex) {
				VenusDialog.showErrorDialog(ex);
			}
		}
	}

	/**
	 * Checks the amounts of the first two transaction rows and returns true only when neither is
	 * zero.
	 */
	private boolean existResult(Voucher autoVocher) {
		boolean result = false;		
		if (((TransactionRecord) autoVocher.getTransactionRecords().get(0)).getAmount().doubleValue() != 0.0d) {
			if (((TransactionRecord) autoVocher.getTransactionRecords().get(1)).getAmount().doubleValue() != 0.0d) {
				result = true;
			}
		} 
		return result;	
	}
	
}
